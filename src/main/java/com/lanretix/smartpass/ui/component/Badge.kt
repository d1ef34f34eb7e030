/*
 * Draws a small status badge: a plain 6 dp dot when no text is given, otherwise a circle or pill
 * holding monospace text. The text path measures the label, pads it, and keeps the badge at least
 * 16 dp in each direction, so short labels render as circles.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastFirst

import com.lanretix.smartpass.ui.SmartpassTheme

@Composable
fun Badge(
    modifier: Modifier = Modifier,
    backgroundColor: Color = SmartpassTheme.color.surface.statusCautionPrimary,
    textColor: Color = SmartpassTheme.color.content.basicWhiteFixed,
    text: String? = null,
) {
    // Only null selects the dot; any non-null string, even a blank one, takes the measured path
    // and gets the 16 dp minimum.
    if (text == null) {
        Spacer(
            modifier = modifier
                .size(6.dp)
                .background(color = backgroundColor, shape = CircleShape)
        )
    } else {
        Layout(
            content = {
                SmartpassText(text = text, modifier = Modifier.layoutId("text"), color = textColor, fontFamily = FontFamily.Monospace, style = SmartpassTheme.typography.labelXXS)
            },
            modifier = modifier.background(color = backgroundColor, shape = CircleShape)
        ) { measurables, constraints ->
            val textPlaceable = measurables.fastFirst { it.layoutId == "text" }.measure(constraints = constraints)

            val minWidth = 16.dp.roundToPx()
            // Adds 8 dp of horizontal padding to the text width, with a floor of 16 dp; for
            // example, text 20 px wide at density 1 gives 28 px.
            val computedWidth = (textPlaceable.width + 8.dp.roundToPx()).coerceAtLeast(minWidth)

            val minHeight = 16.dp.roundToPx()
            val computedHeight = (textPlaceable.height + 4.dp.roundToPx()).coerceAtLeast(minHeight)
            // Never lets the width fall below the height, so a single character yields a square
            // box that CircleShape turns into a circle.
            val size = computedWidth.coerceAtLeast(computedHeight)

            // Centers the text in the box; integer division can leave one extra pixel on the right
            // or bottom.
            layout(size, computedHeight) {
                textPlaceable.place(
                    x = (size - textPlaceable.width) / 2,
                    y = (computedHeight - textPlaceable.height) / 2
                )
            }
        }
    }
}
