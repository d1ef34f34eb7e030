/*
 * Places a PartialCouponErrorContent, given a fixed title, two reason lines and a no-op back
 * action, on a Surface colored with the theme's background color.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.Surface

/**
 * PaddingValues() with no arguments adds zero padding on every side.
 */
private val errorContent: @Composable () -> Unit = {
    PartialCouponErrorContent(
        errorInfo = MultipleCouponBarcodeViewModel.UiState.PartialCouponError.ErrorInfo(
            title = "以下の可能性があります。",
            textContents = listOf("一部のクーポンが期限切れになっている", "一部のクーポンが使用済みである"),
        ),
        innerPadding = PaddingValues(),
        onClickBack = {},
    )
}

private val errorSurface: @Composable () -> Unit = {
    Surface(color = SmartpassTheme.backgroundColors.background, content = errorContent)
}
