/*
 * Holds the arguments for an OutlinedTextFieldWithSupport call in a private class that acts as a
 * parameterless composable, so composition waits until invoke is called. The object is a snapshot:
 * value and onValueChange are fixed at construction. The field therefore shows new input only if
 * its owner builds a new instance with the updated value.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation

/**
 * The interactionSource is supplied rather than created here, so the owner can observe the field's
 * focus and press state through that same instance.
 */
private class TextFieldComposable(
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val visualTransformation: VisualTransformation,
    private val keyboardOptions: KeyboardOptions,
    private val keyboardActions: KeyboardActions,
    private val singleLine: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val label: String,
    private val readOnly: Boolean,
    private val hint: String,
    private val supportingText: String,
    private val maxLength: Int?,
    private val errorMessage: String
) :
    @Composable
    () -> Unit {
    @Composable
    override fun invoke() {
        OutlinedTextFieldWithSupport(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            enabled = enabled,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            interactionSource = interactionSource,
            label = label,
            readOnly = readOnly,
            hint = hint,
            supportingText = supportingText,
            maxLine = maxLength,
            errorMessage = errorMessage,
        )
    }
}
