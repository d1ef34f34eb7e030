package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Recomposes [iconButton] with the captured arguments.
 */
@Suppress("LongParameterList")
class IconButtonLambda(
    val onClick: () -> Unit,
    val modifier: Modifier,
    val enabled: Boolean,
    val interactionSource: MutableInteractionSource?,
    val containerColor: Color,
    val contentColor: Color,
    val content: @Composable () -> Unit,
    val changedFlags: Int,
    val changedFlags2: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Compose compiler supplies the composer and change flags; the captured flag words are
        // not needed to re-run the call.
        iconButton(
            onClick,
            modifier,
            enabled,
            interactionSource,
            containerColor,
            contentColor,
            content,
        )
    }
}
