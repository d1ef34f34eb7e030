/*
 * Places the badge list sample on a surfaceNoClick, passing no modifier.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

internal val surfacedBadgeListContent: @Composable () -> Unit = {
    surfaceNoClick(content = badgeListContent)
}
