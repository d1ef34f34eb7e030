package com.lanretix.smartpass.ui.settings

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsSettingSwitchListItemKt {
	/**
	 * Gets a fixed true and an empty lambda, so nothing here changes the value.
	 */
	val switchListItem: @Composable () -> Unit = {
		SettingSwitchListItem(null, "自動再生", true, {})
	}

	val switchListItemOnSurface: @Composable () -> Unit = {
		surfaceNoClick(content = switchListItem)
	}
}
