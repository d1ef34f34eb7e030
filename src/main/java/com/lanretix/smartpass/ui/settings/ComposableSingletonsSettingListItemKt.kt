/*
 * Holds fixed composable lambdas that show a settings row with sample Japanese labels, either
 * alone or on a non-clickable surface.
 */
package com.lanretix.smartpass.ui.settings

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsSettingListItemKt {
	val emptyContent: @Composable () -> Unit = {}

	val listItem: @Composable () -> Unit = {
		SettingListItem(title = "アプリ通知", subtitle = "オン")
	}

	/**
	 * Reuses the listItem lambda as the surface content.
	 */
	val listItemOnSurface: @Composable () -> Unit = {
		surfaceNoClick(content = listItem)
	}
}
