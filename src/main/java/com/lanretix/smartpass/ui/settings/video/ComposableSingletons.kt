/*
 * Holds a single shared composable lambda that renders VideoAutoPlaySettingContent with autoplay
 * on and callbacks that do nothing.
 */
package com.lanretix.smartpass.ui.settings.video

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    internal object VideoAutoPlaySettingScreenKt {
        val `lambda-1`: @Composable () -> Unit = {
            VideoAutoPlaySettingContent(
                onClickBack = {},
                autoPlayEnabled = true,
                onCheckedChange = {},
            )
        }
    }
}
