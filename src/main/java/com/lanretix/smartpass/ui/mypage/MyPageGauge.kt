/*
 * Draws a circular gauge with an icon over it and a title under it, showing a value as a share of
 * a maximum. The value is clamped and turned into a fraction held in an Animatable. The Canvas
 * hands that Animatable to MyPageGaugeDrawer to paint, and a LaunchedEffect moves it toward the
 * newest fraction.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText

val GaugeSpacing = 9.dp
val GaugeInnerSpacing = 8.dp

@Composable
fun MyPageGauge(
    modifier: Modifier = Modifier,
    title: String,
    iconPainter: Painter,
    value: Int,
    max: Int,
    textColor: Color,
    startColor: Color,
    gaugeColor: Color,
    backgroundColor: Color,
) {
    // Only the upper bound is capped: value 150 with max 100 becomes 100, so progress stays at
    // most 1 while max is positive.
    val safeValue = if (value > max) max else value
    // Dividing by 1 avoids division by zero. Value 5 with max 0 was already capped to 0 above, so
    // progress is 0/1 = 0.
    val safeMax = if (max == 0) 1 else max
    val progress = safeValue.toFloat() / safeMax
    // Previews render the final state; at runtime the gauge animates up from zero
    val initialProgress = if (LocalInspectionMode.current) progress else 0f
    // remember keeps the first Animatable, so later changes to progress reach it only through the
    // LaunchedEffect below and never through initialProgress.
    val animatable = remember { Animatable(initialProgress) }
    val density = LocalDensity.current
    // The box is 89dp tall. The 80dp gauge (70dp plus 5dp padding on each side) sits at its top,
    // and the title is pinned to its bottom.
    Box(
        modifier = modifier
            .width(IntrinsicSize.Max)
            .height(89.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        Box(
            contentAlignment = Alignment.Center
        ) {
            Canvas(
                Modifier
                    .padding(5.dp)
                    .size(70.dp)
            ) {
                // The Animatable itself is passed rather than its current value, so the drawer can
                // read the fraction as the animation moves it.
                MyPageGaugeDrawer(
                    gaugeColor,
                    backgroundColor,
                    animatable,
                    startColor
                ).invoke(this)
            }
            Image(
                painter = iconPainter,
                contentDescription = title,
                modifier = Modifier.size(36.dp)
            )
        }
        Box(
            modifier = Modifier
                .fillMaxHeight(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Sizes are given in dp and converted with the current density, so the text keeps the
            // same pixel size whatever the font scale.
            SmartpassText(
                text = title,
                color = textColor,
                textAlign = TextAlign.Center,
                style = SmartpassTheme.typography.label.merge(
                    fontSize = density.run { 16.dp.toSp() },
                    lineHeight = density.run { 22.dp.toSp() },
                ),
            )
        }
    }
    // Keyed on value and max, so a change of either restarts it. A value of 0 snaps at
    // once instead of animating.
    LaunchedEffect(value, max) {
        // The animation starts from the Animatable's current fraction. Going from 0.3 to 0.8
        // covers only that gap, over 300 ms.
        animatable.animateTo(
            targetValue = progress,
            animationSpec = tween(
                durationMillis = if (value == 0) 0 else 300,
                delayMillis = 0,
            ),
        )
    }
}
