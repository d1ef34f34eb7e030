/*
 * Builds the app's surface containers: shaped, colored Box wrappers that set LocalContentColor for
 * their content. The clickable and non-clickable variants share one modifier chain,
 * surfaceModifier, which applies a graphics layer, an optional border, the background and a clip,
 * in that order. The clickable path also adds a minimum touch size, a ripple and click handling
 * through clickableWithSound. The public Surface overloads at the end only forward their arguments
 * to these two functions.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ripple
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound

/**
 * The default interactionSource is remembered per call site, so the ripple state lasts across
 * recompositions unless the caller passes its own source.
 */
@Composable
fun surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    color: Color = SmartpassTheme.color.background.level0,
    contentColor: Color = SmartpassTheme.color.content.basicPrimary,
    border: BorderStroke? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit,
) {
    // Content reads contentColor through LocalContentColor, so Material text and icons inside pick
    // it up without their own color argument.
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        // elevation is fixed at 0.dp, so densityValue is 0f at any density and the graphics layer
        // draws no shadow.
        val elevation = 0.dp
        val densityValue = with(LocalDensity.current) {
            elevation.toPx()
        }
        val indication = ripple()
        // Only the clickable variant applies the Material minimum interactive size, so a small
        // clickable surface still gets a larger touch area.
        val baseModifier = modifier
            .minimumInteractiveComponentSize()
        // propagateMinConstraints passes the Box's minimum constraints on to the content, so a
        // single child is stretched to at least the surface's minimum size.
        Box(
            modifier = baseModifier
                .surfaceModifier(
                    shape,
                    color,
                    border,
                    densityValue
                )
                .clickableWithSound(
                    interactionSource = interactionSource,
                    indication = indication,
                    enabled = enabled,
                    onClick = onClick
                ),
            propagateMinConstraints = true,
            content = { content() }
        )
    }
}

/**
 * Has no enabled flag or interaction source and skips the minimum touch size, so it keeps the size
 * given by the caller and the content.
 */
@Composable
fun surfaceNoClick(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = SmartpassTheme.color.background.level0,
    contentColor: Color = SmartpassTheme.color.content.basicPrimary,
    border: BorderStroke? = null,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        val elevation = 0.dp
        val densityValue = with(LocalDensity.current) {
            elevation.toPx()
        }
        val baseModifier = modifier
        // The pointerInput key is Unit, which never changes, so the empty handler is set up once
        // and not restarted on recomposition.
        Box(
            modifier = baseModifier
                .surfaceModifier(
                    shape,
                    color,
                    border,
                    densityValue
                )
                // ここから空の処理を追加してタッチを吸収
                .semantics {}
                .pointerInput(Unit) {},
            propagateMinConstraints = true,
            content = { content() }
        )
    }
}

/**
 * The clip runs last, so it applies only to the content after it and does not cut the border or
 * background. Content drawn outside shape is cut off.
 */
private fun Modifier.surfaceModifier(
    shape: Shape,
    backgroundColor: Color,
    border: BorderStroke?,
    shadowElevation: Float
) = graphicsLayer(
    shadowElevation = shadowElevation,
    shape = shape,
    clip = false
).then(
    if (border != null) {
        Modifier.border(border, shape)
    } else {
        // With a null border, the empty Modifier leaves the chain unchanged, so then() adds
        // nothing.
        Modifier
    }
).background(color = backgroundColor, shape = shape)
    .clip(shape)

/**
 * Non-clickable surface with the parameters in the order of the Material surface: the content
 * sits on color, clipped to shape, with an optional border.
 */
@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = SmartpassTheme.color.background.level0,
    contentColor: Color = SmartpassTheme.color.content.basicPrimary,
    border: BorderStroke? = null,
    content: @Composable () -> Unit,
) = surfaceNoClick(
    modifier = modifier,
    shape = shape,
    color = color,
    contentColor = contentColor,
    border = border,
    content = content,
)

/** Clickable [surface] with the parameters in the order of the Material clickable surface. */
@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    color: Color = SmartpassTheme.color.background.level0,
    contentColor: Color = SmartpassTheme.color.content.basicPrimary,
    border: BorderStroke? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit,
) = surface(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    shape = shape,
    color = color,
    contentColor = contentColor,
    border = border,
    interactionSource = interactionSource,
    content = content,
)
