/*
 * Paints the MyPage gauge ring on each draw call and reads the animatable's current value, so the
 * filled arc follows the running animation. All three arcs share one inset rectangle: a wide
 * background ring, a narrower track drawn over it, and then the rounded progress arc.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Draws MyPageGauge's ring: the bounds ring in [backgroundColor], the track in [gaugeColor] and,
 * from 12 o'clock clockwise, the filled part in [startColor] for the animated share (0..1).
 */
class MyPageGaugeDrawer(
    private val gaugeColor: Color,
    private val backgroundColor: Color,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val startColor: Color,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        val boundsWidth = 10.dp.toPx()
        val trackWidth = 6.dp.toPx()
        // Strokes are centred on the arc path, so an inset of half the widest stroke keeps the
        // ring inside the canvas. At density 1 on a 100px square, the arc rectangle is 90px wide
        // and starts at (5,5).
        val inset = boundsWidth / 2
        val topLeft = Offset(inset, inset)
        val arcSize = Size(size.width - boundsWidth, size.height - boundsWidth)
        drawArc(backgroundColor, 0f, 360f, false, topLeft, arcSize, style = Stroke(boundsWidth))
        drawArc(gaugeColor, 0f, 360f, false, topLeft, arcSize, style = Stroke(trackWidth))
        // The value is clamped to 0..1. For example, 0.25 sweeps 90 degrees, from 12 o'clock to 3
        // o'clock, and any value above 1 draws a full ring. A zero sweep skips the arc, so no lone
        // round cap dot is drawn.
        val sweep = 360f * animatable.value.coerceIn(0f, 1f)
        if (sweep > 0f) {
            drawArc(startColor, -90f, sweep, false, topLeft, arcSize, style = Stroke(trackWidth, cap = StrokeCap.Round))
        }
    }
}
