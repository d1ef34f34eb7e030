package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Holds all arguments of one SimpleTextField call. The change flags for its many
 * parameters are spread over three ints: changed, changed1 and changed2.
 */
class TextFieldContentLambda(
    val value: String,
    val onValueChange: (String) -> Unit,
    val modifier: Modifier,
    val enabled: Boolean,
    val textStyle: TextStyle,
    val placeholder: @Composable (() -> Unit)?,
    val visualTransformation: VisualTransformation,
    val keyboardOptions: KeyboardOptions,
    val keyboardActions: KeyboardActions,
    val maxLines: Int,
    val minLines: Int,
    val shape: Shape,
    val colors: AppTextFieldColors,
    val contentPadding: PaddingValues,
    val changed: Int,
    val changed1: Int,
    val changed2: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Compose compiler supplies the composer and change flags, so the three captured flag
        // words are not needed to re-run the call.
        SimpleTextField(
            value,
            onValueChange,
            modifier,
            enabled,
            textStyle,
            placeholder,
            visualTransformation,
            keyboardOptions,
            keyboardActions,
            maxLines,
            minLines,
            shape,
            colors,
            contentPadding,
        )
    }
}
