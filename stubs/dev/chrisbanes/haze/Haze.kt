// Stand-in for dev.chrisbanes.haze:haze-android (not served): the glass effect behind the AI chat's
// bubbles. A source area (haze) records where it lies in the window; an effect (hazeChild) draws the
// style's tint behind its content instead of blurring what lies below.
package dev.chrisbanes.haze

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Holds the window bounds of the source area and whether effects blur (tint) at all. */
class HazeState(initialBlurEnabled: Boolean = true) {
    var blurEnabled: Boolean by mutableStateOf(initialBlurEnabled)
    var sourceBounds: Rect? by mutableStateOf(null)
        internal set
}

class HazeTint(val color: Color, val blendMode: BlendMode = BlendMode.SrcOver)

class HazeStyle(
    val backgroundColor: Color = Color.Unspecified,
    val tint: HazeTint? = null,
    val blurRadius: Dp = 0.dp,
)

@Composable
fun rememberHazeState(blurEnabled: Boolean = true): HazeState = remember { HazeState(blurEnabled) }

/** Marks this node as the area that effects of [state] stand over. */
fun Modifier.haze(state: HazeState): Modifier =
    onGloballyPositioned { state.sourceBounds = it.boundsInWindow() }

/** Draws [style]'s tint behind the content while [state] has blurring enabled. */
fun Modifier.hazeChild(state: HazeState, style: HazeStyle = HazeStyle()): Modifier =
    drawBehind {
        val tint = style.tint ?: return@drawBehind
        if (state.blurEnabled) drawRect(tint.color, blendMode = tint.blendMode)
    }
