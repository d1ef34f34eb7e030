package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

// Restart lambda that recomposes Button with the arguments it captured.
class ButtonTextLambda(
    val text: String?,
    val secondaryText: String?,
    val supportText: String?,
    val onClick: (() -> Unit)?,
    val style: ButtonStyle?,
    val size: ButtonSize?,
    val modifier: Modifier?,
    val enabled: Boolean,
    val loading: Boolean,
    val interactionSource: MutableInteractionSource?,
    val maxLines: Int,
    val overflow: TextOverflow,
    val textAlign: TextAlign?,
    val icon: (@Composable () -> Unit)?,
    val changed: Int,
    val changed1: Int,
    val default: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // text, onClick, style and size are asserted non-null and throw if missing; a null
        // modifier or interaction source takes Button's default. The masks changed, changed1
        // and default are supplied again by the Compose compiler.
        Button(
            text!!,
            secondaryText,
            supportText,
            onClick!!,
            style!!,
            size!!,
            modifier ?: Modifier,
            enabled,
            loading,
            interactionSource ?: remember { MutableInteractionSource() },
            maxLines,
            overflow,
            textAlign,
            icon,
        )
    }
}
