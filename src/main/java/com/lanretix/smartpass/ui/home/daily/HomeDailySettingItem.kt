/*
 * Shows the settings tile as a borderless daily tile with fixed content, keeping the shared size,
 * shape and colour.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun SettingItem(onClick: () -> Unit, modifier: Modifier = Modifier) {
    HomeDailyLayout(onClick = onClick, modifier = modifier, hasBorder = false, content = ComposableSingletonsHomeDailySettingItemKt.`lambda-1`)
}
