/*
 * Draws a solid circular dot to use as a badge marker.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * An empty Spacer with a CircleShape background, sized to size on both axes, yields a filled
 * circle in color whose diameter is size, 12.dp by default.
 */
@Composable
fun DotBadge(
    modifier: Modifier = Modifier,
    size: Dp = 12.dp,
    color: Color = SmartpassTheme.color.content.accentPrimary,
    secondaryColor: Color = SmartpassTheme.color.content.basicSecondary,
) =
    Spacer(
        modifier = modifier
            .size(size)
            .background(
                color = color,
                shape = CircleShape,
            )
    )
