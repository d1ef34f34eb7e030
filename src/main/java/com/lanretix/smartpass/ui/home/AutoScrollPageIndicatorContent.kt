/*
 * Captures the arguments for one IndicatorDot and draws it when invoked inside composition,
 * passing modifier, paddings, colour and shape in that order.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

private class AutoScrollPageIndicatorContent(
    private val modifier: Modifier.Companion,
    private val horizontalPadding: Dp,
    private val verticalPadding: Dp,
    private val color: Color,
    private val shape: RoundedCornerShape,
) {
    @Composable
    operator fun invoke() {
        IndicatorDot(modifier, horizontalPadding, verticalPadding, color, shape)
    }
}
