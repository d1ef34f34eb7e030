/*
 * Draws a text bubble with a small triangular tail and places it using pixel measurements passed
 * in by the caller. MyPageBubble reads a visibility flow, converts the pixel inputs to dp, places
 * an outer box and lets SpeechBubble draw the body and tail. SpeechBubble reports its measured
 * pixel size through onSizeChanged, and MyPageBubble stores it as dp state. The first pass
 * therefore lays out with a zero size, and a later recomposition uses the real one. The caller
 * learns the vertical space the bubble needs through onHeightChanged, which gets 0.dp whenever the
 * bubble is hidden.
 */
package com.lanretix.smartpass.abtesting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Text
import kotlinx.coroutines.flow.StateFlow

@Composable
fun MyPageBubble(
    text: String,
    scrollOffset: Int,
    containerWidth: Int,
    tailWidth: Int,
    tailHeight: Int,
    endPadding: Dp,
    bottomPadding: Dp,
    anchorX: Int,
    containerHeight: Int,
    shouldCenter: Boolean,
    endOffset: Int,
    textColor: Color,
    backgroundColor: Color,
    isVisible: StateFlow<Boolean>,
    onHeightChanged: (Dp) -> Unit,
) {
    // Collecting the flow as state makes a change of visibility recompose this function; when
    // hidden, the caller is told the bubble takes no height and nothing is drawn.
    val isShowing = isVisible.collectAsState().value
    if (!isShowing) {
        onHeightChanged(0.dp)
        return
    }
    val density = LocalDensity.current
    val measuredWidth = remember { mutableStateOf(0.dp) }
    val measuredHeight = remember { mutableStateOf(0.dp) }
    // These two are fixed dp values whatever their names say; below, 5dp becomes the tail's height
    // and 7dp its width in SpeechBubble.
    val tailWidthPx = 5.dp
    val tailHeightPx = 7.dp
    // This is reported on every recomposition, so the caller sees the new value once the measured
    // height arrives. Example: measured 40dp and bottomPadding 8dp give 40 + 5 - 8 = 37dp.
    val totalOffset = measuredHeight.value + tailWidthPx - bottomPadding
    onHeightChanged(totalOffset)

    Box {
        // The y offset is containerWidth minus endOffset (in dp), less the measured height and the
        // 5dp tail, plus bottomPadding, so the bubble is lifted by its own height. The box height
        // adds the same 5dp so the tail fits inside.
        BoxWithConstraints(
            modifier = Modifier
                .offset(
                    x = with(density) { scrollOffset.toDp() },
                    y = with(density) { containerWidth.toDp() - endOffset.toDp() } -
                        (measuredHeight.value + tailWidthPx) + bottomPadding
                )
                .size(
                    width = with(density) { tailWidth.toDp() },
                    height = with(density) { tailHeight.toDp() } + tailWidthPx
                )
                .background(Color.Transparent)
        ) {
            // Narrow screens get the smaller text style
            val textStyle = if (maxWidth < 360.dp) {
                SmartpassTheme.typography.smallText
            } else {
                SmartpassTheme.typography.defaultText
            }

            Column(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = endPadding)
            ) {
                // This is integer arithmetic in pixels. When centring, containerHeight 100 and
                // tailWidth 50 give (100 - 10) / 2 - 4 = 41.
                val anchorAdjustment = if (shouldCenter) (containerHeight - tailWidth / 5) / 2 - 4 else 0
                // Left edge of the bubble inside the container
                val left = with(density) { tailWidth.toDp() } - measuredWidth.value - endPadding
                // This is the distance in dp from the bubble's left edge to the anchor point. At
                // density 1, with containerHeight 100, anchorX 500, scrollOffset 200, tailWidth
                // 400, measuredWidth 120 and endPadding 16, left is 264, so arrowOffset is 350 -
                // 264 = 86dp.
                val arrowOffset =
                    with(density) { (containerHeight / 2 + (anchorX - scrollOffset) + anchorAdjustment).toDp() } - left

                // The 5dp and 7dp values are passed crosswise, so the tail is 7dp wide and 5dp
                // tall. With the example above, SpeechBubble starts the tail at max(5, 86 - 3.5 +
                // 7) = 89.5dp.
                SpeechBubble(
                    text = text,
                    backgroundColor = backgroundColor,
                    textStyle = textStyle,
                    textColor = textColor,
                    tailHeight = tailWidthPx,
                    tailWidth = tailHeightPx,
                    tailOffset = arrowOffset,
                    direction = SpeechBubbleTailDirection.TopRightToBottomLeft,
                    onSizeChanged = remember(density) {
                        { size: IntSize ->
                            with(density) {
                                // Writing these states recomposes MyPageBubble, which then
                                // recomputes left, the arrow offset, the y offset and the reported
                                // height from the real size. The lambda is remembered per density
                                // so SpeechBubble's own remembered callback stays the same object.
                                measuredWidth.value = size.width.toDp()
                                measuredHeight.value = size.height.toDp()
                            }
                        }
                    }
                )
            }
        }
    }
}

/**
 * Lays out the rounded body and, beneath it in the same column, a triangular tail whose start is
 * shifted by direction. zIndex defaults to 3, so the bubble draws above siblings with lower
 * values.
 */
@Composable
fun SpeechBubble(
    text: String,
    backgroundColor: Color,
    textStyle: TextStyle,
    textColor: Color,
    tailHeight: Dp,
    tailWidth: Dp,
    tailOffset: Dp,
    zIndex: Float = 3f,
    direction: SpeechBubbleTailDirection,
    modifier: Modifier = Modifier,
    onSizeChanged: (IntSize) -> Unit,
) {
    val density = LocalDensity.current
    val minTailPadding = 5.dp

    Box(modifier = modifier.zIndex(zIndex)) {
        val bubbleWidth = remember { mutableStateOf(0.dp) }
        val bubbleHeight = remember { mutableStateOf(0.dp) }

        Column {
            // Clip, background and onGloballyPositioned all come before padding, so the colour and
            // the reported size both include the 5dp and 2dp padding.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(7.dp))
                    .background(backgroundColor)
                    .onGloballyPositioned(
                        remember(density, onSizeChanged) {
                            { coordinates ->
                                with(density) {
                                    bubbleWidth.value = coordinates.size.width.toDp()
                                    bubbleHeight.value = coordinates.size.height.toDp()
                                }
                                // The raw pixel size is forwarded after the local dp copies are
                                // updated.
                                onSizeChanged(coordinates.size)
                            }
                        }
                    )
                    .padding(horizontal = 5.dp, vertical = 2.dp)
            ) {
                Text(text, color = textColor, fontSize = textStyle.fontSize)
            }

            // The tail is drawn only once the bubble has been measured
            if (bubbleWidth.value > 0.dp) {
                // For Down the tip sits at tailStart plus half the width, which equals tailOffset.
                // For TopRightToBottomLeft the tip is at the left edge, tailOffset + tailWidth /
                // 2. For TopLeftToBottomRight it is at the right edge, tailOffset - tailWidth / 2.
                val tailShift = when (direction) {
                    SpeechBubbleTailDirection.Down -> 0.dp
                    SpeechBubbleTailDirection.TopLeftToBottomRight -> -tailWidth
                    SpeechBubbleTailDirection.TopRightToBottomLeft -> tailWidth
                }
                // The 5dp floor keeps the start padding non-negative, which Compose padding
                // requires, so a negative arrowOffset collapses to 5dp.
                val tailStart = maxOf(minTailPadding, tailOffset - tailWidth / 2f + tailShift)
                val shape = when (direction) {
                    SpeechBubbleTailDirection.Down -> GenericShape { size, _ ->
                        moveTo(0f, 0f)
                        lineTo(size.width, 0f)
                        lineTo(size.width / 2f, size.height)
                        close()
                    }
                    SpeechBubbleTailDirection.TopLeftToBottomRight -> GenericShape { size, _ ->
                        moveTo(0f, 0f)
                        lineTo(size.width, 0f)
                        lineTo(size.width, size.height)
                        close()
                    }
                    SpeechBubbleTailDirection.TopRightToBottomLeft -> GenericShape { size, _ ->
                        moveTo(0f, 0f)
                        lineTo(size.width, 0f)
                        lineTo(0f, size.height)
                        close()
                    }
                }
                // Clipping before background paints only the triangle; the empty Column only takes
                // the size and the shape.
                Column(
                    modifier = Modifier
                        .padding(start = tailStart)
                        .width(tailWidth)
                        .height(tailHeight)
                        .clip(shape)
                        .background(backgroundColor)
                ) {}
            }
        }
    }
}
