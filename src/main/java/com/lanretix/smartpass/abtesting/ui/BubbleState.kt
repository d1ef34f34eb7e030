package com.lanretix.smartpass.abtesting.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// State for the MyPage bubble display.
internal data class BubbleState(
    val x: Int,
    val y: Int,
    val offsetX: Dp,
    val offsetY: Dp,
    val footerWidth: Int,
    val footerHeight: Int,
    val myPageButtonX: Int,
    val myPageButtonWidth: Int,
    val footerCenterButtonVisible: Boolean,
    val fgColor: Color,
    val bgColor: Color
)
