package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

// Restart lambda that recomposes BaseButton with the arguments it captured.
class ButtonColorsLambda(
    val text: String?,
    val secondaryText: String?,
    val supportText: String?,
    val onClick: (() -> Unit)?,
    val modifier: Modifier?,
    val enabled: Boolean,
    val colors: ButtonColors?,
    val border: ButtonBorder?,
    val size: ButtonSize?,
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
        // text, onClick, colors and size must be non-null or this call throws; a null
        // modifier or interaction source takes the plain default. The masks changed, changed1
        // and default are supplied again by the Compose compiler.
        BaseButton(
            text!!,
            secondaryText,
            supportText,
            onClick!!,
            modifier ?: Modifier,
            enabled,
            colors!!,
            border,
            size!!,
            loading,
            interactionSource ?: remember { MutableInteractionSource() },
            maxLines,
            overflow,
            textAlign,
            icon,
        )
    }
}
