package com.lanretix.smartpass.ui.settings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsCacheDeleteConfirmDialogKt {
	/**
	 * Every lambda argument is empty and the last two arguments are null, so the dialog never
	 * reacts.
	 */
	val confirmDialog: @Composable () -> Unit = {
		CacheDeleteConfirmDialog({}, {}, {}, {})
	}

	// The dialog content on a surface that fills the available space.
	val confirmDialogOnSurface: @Composable () -> Unit = {
		surfaceNoClick(Modifier.fillMaxSize(), content = confirmDialog)
	}
}
