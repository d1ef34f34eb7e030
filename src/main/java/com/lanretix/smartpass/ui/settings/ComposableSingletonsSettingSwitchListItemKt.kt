/*
 * Holds fixed composable lambdas that show a switch row with a sample label and a true flag,
 * either directly or on a non-clickable surface.
 */
package com.lanretix.smartpass.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsSettingSwitchListItemKt {
	/**
	 * The arguments are positional: an empty Modifier, a fixed label, true and a no-op callback.
	 */
	val switchListItem: @Composable () -> Unit = {
		SettingSwitchListItem(Modifier, "自動再生", true, {})
	}

	val switchListItemOnSurface: @Composable () -> Unit = {
		surfaceNoClick(content = switchListItem)
	}
}
