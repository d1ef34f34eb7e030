package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Holds all arguments of one SmartpassOutlinedTextField call. The change flags for its many
 * parameters are spread over three ints: changed, changed1 and changed2.
 */
class TextFieldContentLambda(
    val value: String,
    val onValueChange: (String) -> Unit,
    val modifier: Modifier,
    val enabled: Boolean,
    val textStyle: TextStyle,
    val placeholder: ComposableLambda,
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
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, ignoredFlags: Int) {
        // Only the first flags word gets the low bit, which applies to the call as a whole. The
        // other two words are only passed through updateChangedFlags.
        SmartpassOutlinedTextField(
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
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            updateChangedFlags(changed2)
        )
    }
}
