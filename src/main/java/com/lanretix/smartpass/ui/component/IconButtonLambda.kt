package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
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
) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        // p2 is only type-checked. Only the first flag word gets bit 0 and updateChangedFlags.
        // changedFlags2 is passed through exactly as captured.
        val composer = p1 as Composer
        p2 as Int
        iconButton(
            onClick,
            modifier,
            enabled,
            interactionSource,
            containerColor,
            contentColor,
            content,
            composer,
            updateChangedFlags(changedFlags or 1),
            changedFlags2,
        )
        return kotlin.Unit
    }
}
