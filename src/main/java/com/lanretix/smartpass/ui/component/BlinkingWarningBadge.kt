/*
 * Draws a small circular "!" badge whose whole opacity comes from one Animatable. A LaunchedEffect
 * keyed on the paused flag either stops that value or resets it to 0.2 and starts a reversing fade
 * toward 1.0, and the outer Box reads it through graphicsLayer.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.ui.SmartpassTheme

import kotlinx.coroutines.launch

/**
 * 点滅する円形の警告バッジ。透明度（20%↔100%）の変化を繰り返す。
 *
 * @param paused アニメーションを停止する場合はtrue
 * @param modifier Modifier
 * @param backgroundColor バッジ背景色
 * @param textColor バッジ文字色
 */
@Composable
fun BlinkingWarningBadge(
    paused: Boolean,
    modifier: Modifier = Modifier,
    backgroundColor: Color = SmartpassTheme.color.surface.statusCautionPrimary,
    textColor: Color = SmartpassTheme.color.content.basicWhiteFixed,
) {
    val alpha = remember { Animatable(0.2f) }
    val density = LocalDensity.current
    val baseStyle: TextStyle = SmartpassTheme.typography.labelM
    val fontSize = 12.dp
    // The 12 dp size is converted to sp with the current density, so the glyph stays the same
    // physical size inside the 14 dp circle whatever the user's font scale.
    val style = baseStyle.copy(fontSize = with(density) { fontSize.toSp() })

    val size = 14.dp
    val animating = !paused
    LaunchedEffect(animating) {
        if (!animating) {
            // Stopping freezes alpha at whatever value it had reached, so a paused badge can stay
            // partly transparent.
            alpha.stop()
            return@LaunchedEffect
        }
        // 開始時は必ず 20% から点滅させる
        if (alpha.value != 0.2f) {
            alpha.snapTo(0.2f)
        }
        // Running in a child coroutine of the effect means a change of paused cancels it together
        // with the effect.
        launch {
            // With 10 iterations of 1000 ms in Reverse mode, alpha goes 0.2 to 1.0, back to 0.2,
            // and so on, so blinking lasts about 10 seconds and then stops.
            alpha.animateTo(
                targetValue = 1.0f,
                animationSpec = repeatable(
                    iterations = 10,
                    animation = tween(durationMillis = 1000),
                    repeatMode = RepeatMode.Reverse,
                ),
            )
        }
    }

    // Alpha is applied to the circle and its text together, and reading alpha.value here
    // recomposes on each animation frame.
    Box(
        modifier = modifier.graphicsLayer(
            alpha = alpha.value,
        ),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .size(size)
                .background(backgroundColor, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = "!", color = textColor, style = style)
        }
    }
}
