/*
 * Adds Compose modifiers: click and toggle handlers that play the view's click sound before
 * calling the caller's callback, several clickable aliases, an impression tracker and a shimmer
 * background. composed gives each call site its own LocalView lookup and animation state. The
 * impression modifier keeps a per-key state in an ImpressionHolder and moves it from NotImpression
 * to Deciding to Impression as layout and scrolling change. It reports the key once the key has
 * stayed Deciding for 200 ms without scrolling.
 */
package com.lanretix.smartpass.ui

import android.view.SoundEffectConstants
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import kotlinx.coroutines.delay

/**
 * When enabled is false, clickable ignores taps, so neither the sound nor onClick runs.
 */
fun Modifier.clickableWithSound(
    onClick: () -> Unit,
    enabled: Boolean = true,
): Modifier = composed {
    val view = LocalView.current
    Modifier.clickable(
        enabled = enabled,
        onClick = {
            view.playSoundEffect(SoundEffectConstants.CLICK)
            onClick()
        }
    )
}

/**
 * Unlike the overload above, this one passes the caller's interaction source, indication and role
 * through to clickable.
 */
fun Modifier.clickableWithSound(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = composed {
    val view = LocalView.current
    Modifier.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        role = role,
        onClick = {
            view.playSoundEffect(SoundEffectConstants.CLICK)
            onClick()
        }
    )
}

// Other names the screens call a plain clickable by (foundation's clickable, imported above).
fun Modifier.clickable(onClick: () -> Unit, enabled: Boolean = true): Modifier =
    clickable(enabled = enabled, onClick = onClick)
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(enabled = true, onClick = onClick)
fun Modifier.clickableArea(onClick: () -> Unit): Modifier = clickable(enabled = true, onClick = onClick)
fun Modifier.smartpassClickable(onClick: () -> Unit): Modifier = clickable(enabled = true, onClick = onClick)

/**
 * Always enabled, and the callback gets the new value from toggleable, which is the negation of
 * value.
 */
fun Modifier.toggleableWithSound(
    value: Boolean,
    onValueChange: (Boolean) -> Unit,
) = composed {
    val view = LocalView.current
    Modifier.toggleable(
        enabled = true,
        value = value,
        onValueChange = {
            view.playSoundEffect(SoundEffectConstants.CLICK)
            onValueChange(it)
        }
    )
}

/**
 * Returns this unchanged when onImpression is null, the holder is not deciding, the key is already
 * Impression, or a scroll is running; otherwise it appends a layout listener.
 */
@Composable
fun Modifier.impression(
    key: Any,
    onImpression: ((Any) -> Unit)?,
    impressionHolder: ImpressionHolder,
    horizontalScrollableState: ScrollableState?,
    verticalScrollableState: ScrollableState?,
): Modifier {
    if (onImpression != null && impressionHolder.isDeciding.value) {
        val isScrollInProgress =
            horizontalScrollableState?.isScrollInProgress == true || verticalScrollableState?.isScrollInProgress == true
        val impressionState = impressionHolder.impressionStates
            .getOrDefault(
                key = key,
                defaultValue = ImpressionState.NotImpression
            )
        if (impressionState != ImpressionState.Impression) {
            if (isScrollInProgress) {
                if (impressionState == ImpressionState.Deciding) {
                    // Scrolling resets a pending decision, so the 200 ms wait can only start again
                    // after scrolling stops and layout marks the item Deciding once more.
                    impressionHolder.putImpression(key to ImpressionState.NotImpression)
                }
            } else {
                // An item that stays in the deciding state for 200 ms counts as an impression
                LaunchedEffect(key, impressionState) {
                    // The effect restarts whenever key or state changes, so leaving Deciding
                    // within 200 ms cancels the delay: Deciding at 0 ms and NotImpression at 150
                    // ms gives no callback. Impression is stored before onImpression runs, so
                    // later compositions skip this branch for that key.
                    if (impressionState == ImpressionState.Deciding) {
                        delay(200L)
                        impressionHolder.putImpression(key to ImpressionState.Impression)
                        onImpression(key)
                    }
                }
                return onGloballyPositioned { layoutCoordinates ->
                    when (impressionState) {
                        // An item enters Deciding only while it is attached and at least one pixel
                        // wide; zero width counts as not shown.
                        ImpressionState.NotImpression ->
                            if (layoutCoordinates.isAttached && layoutCoordinates.size.width != 0) {
                                impressionHolder.putImpression(key to ImpressionState.Deciding)
                            }
                        // If the item detaches or collapses to zero width while Deciding, the
                        // pending impression is dropped.
                        ImpressionState.Deciding ->
                            if (!layoutCoordinates.isAttached || layoutCoordinates.size.width == 0) {
                                impressionHolder.putImpression(key to ImpressionState.NotImpression)
                            }
                        ImpressionState.Impression -> Unit
                    }
                }
            }
        }
    }

    return this
}

/**
 * The animated value runs from 0 to 1500 px linearly over 1000 ms and then restarts, and the
 * gradient spans value-500 to value. At 750 the band covers x 250 to 750, with alpha 0.5 at x 500.
 * The clamped end colors have alpha 0, so the background stays transparent outside the band.
 */
fun Modifier.shimmerLoadingAnimation(): Modifier = composed {
    val colors = listOf(
        Color.Black.copy(alpha = 0.0f),
        Color.Black.copy(alpha = 0.3f),
        Color.Black.copy(alpha = 0.5f),
        Color.Black.copy(alpha = 0.3f),
        Color.Black.copy(alpha = 0.0f)
    )

    val transition = rememberInfiniteTransition(label = "transition infinite")

    val translateAnimation = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1500f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                1000,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart,
        ),
        label = "Shimmer loading animation"
    )

    background(
        brush = Brush.linearGradient(
            colors = colors,
            start = Offset(translateAnimation.value - 500f, 0f),
            end = Offset(translateAnimation.value, 0f),
        ),
    )
}
