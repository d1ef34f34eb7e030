/*
 * Shares two surface-wrapped composables for the coupon detail states. One shows LoadingIndicator
 * and the other shows ErrorScreen, each on the theme's primary background colour.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.runtime.Composable

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.surfaceNoClick

internal object ComposableSingletonsCouponDetailErrorScreenKt {

    val errorScreenLambda: @Composable() (() -> Unit) = {
        LoadingIndicator()
    }
    val errorScreenSurfaceLambda: @Composable() (() -> Unit) = {
        surfaceNoClick(
            backgroundColor = SmartpassTheme.backgroundColors.primary,
            content = errorScreenLambda
        )
    }
    /**
     * The reload callback is empty, so tapping reload in this content has no effect.
     */
    val retryErrorScreenLambda: @Composable() (() -> Unit) = {
        ErrorScreen(onClickReload = {})
    }
    val retryErrorScreenSurfaceLambda: @Composable() (() -> Unit) = {
        surfaceNoClick(
            backgroundColor = SmartpassTheme.backgroundColors.primary,
            content = retryErrorScreenLambda
        )
    }
}
