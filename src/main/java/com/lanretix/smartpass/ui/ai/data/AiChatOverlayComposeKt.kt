/*
 * Draws a full-screen guide overlay. A scrim covers everything above a bottom gap, and a speech
 * bubble with a downward pointer sits just above that gap, showing the given text. Any press
 * anywhere on the overlay calls onTap. The gap height arrives in pixels and is converted to dp
 * once for each pixel value and density.
 */
package com.lanretix.smartpass.ui.ai.data

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.shape.BubbleDirection
import com.lanretix.smartpass.ui.shape.BubbleShape

@Composable
fun AiChatFooterGuideOverlay(
    text: String,
    bottomPadding: Int,
    onTap: () -> Unit = {},
) {
    val density = LocalDensity.current
    // bottomPadding is in pixels, so 300 px at density 2.0 becomes 150 dp. Keying on both values
    // recomputes it if the density changes.
    val bottomDp = remember(bottomPadding, density) {
        with(density) { bottomPadding.toDp() }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Calls onTap once per gesture, on the first press and before release. The next
                // gesture is awaited only after all pointers lift.
                awaitEachGesture {
                    awaitFirstDown()
                    onTap()
                }
            },
        contentAlignment = Alignment.TopStart
    ) {

        // The scrim stops bottomDp above the bottom edge, so the strip below it stays uncovered.
        // Presses there still reach this Box's handler.
        Spacer(
            modifier = Modifier
                .padding(bottom = bottomDp)
                .fillMaxSize()
                .background(SmartpassTheme.color.overlay.scrim)
        )

        SmartpassText(
            text = text,
            modifier = Modifier
                .padding(bottom = bottomDp)
                .align(Alignment.BottomCenter)
                .background(
                    SmartpassTheme.color.surface.basicPrimary, shape = BubbleShape(
                        cornerSize = CornerSize(50), // フルピル型
                        pointerBaseDp = CornerSize(12.dp),
                        pointerLengthDp = CornerSize(6.dp),
                        direction = BubbleDirection.DOWN,
                        shrinkByPointer = true
                    )
                )
                .border(
                    width = 1.dp,
                    shape = BubbleShape(
                        cornerSize = CornerSize(50), // フルピル型
                        pointerBaseDp = CornerSize(12.dp),
                        pointerLengthDp = CornerSize(6.dp),
                        direction = BubbleDirection.DOWN,
                        shrinkByPointer = true
                    ),
                    color = SmartpassTheme.color.border.accentPrimary
                )
                .padding(horizontal = 16.dp)
                .padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 18.dp),
            color = SmartpassTheme.color.content.basicPrimary,
            style = SmartpassTheme.typography.labelM,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
