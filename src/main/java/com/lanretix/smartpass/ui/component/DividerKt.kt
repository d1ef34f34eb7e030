package com.lanretix.smartpass.ui.component

import androidx.compose.material3.DividerDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.lanretix.smartpass.ui.SmartpassTheme

/** A full-width line, 1dp in the theme's light border colour unless told otherwise. */
@Composable
fun horizontalDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = DividerDefaults.Thickness,
    color: Color = SmartpassTheme.color.border.basicTertiary,
) {
    androidx.compose.material3.HorizontalDivider(
        modifier = modifier,
        thickness = thickness,
        color = color,
    )
}

/** [horizontalDivider] under the name the screens also call it by. */
@Composable
fun HorizontalDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = DividerDefaults.Thickness,
    color: Color = SmartpassTheme.color.border.basicTertiary,
) = horizontalDivider(modifier, thickness, color)
