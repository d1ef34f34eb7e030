/*
 * Two theme-styled text input composables; in both, the text is held by the caller through value
 * and onValueChange. SimpleTextField wraps BasicTextField in the Material filled DecorationBox. It
 * shares one interaction source between them, so focus changes both the text color and the
 * decoration. OutlinedTextFieldWithSupport stacks an optional label, required badge and helper
 * text above a Material OutlinedTextField. Below the field it adds a row with a message and a
 * character counter, and any non-null supportingText switches the field to error styling.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * Multi-line field with a placeholder and no label, icons or error state; the caller supplies
 * keyboard handling, padding and colors. singleLine is fixed to false, so only maxLines limits
 * height, and the default Int.MAX_VALUE lets the field grow without bound.
 */
@Composable
fun SimpleTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle = SmartpassTheme.typography.bodyM,
    placeholder: @Composable (() -> Unit)?,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    shape: Shape = TextFieldDefaults.shape,
    colors: AppTextFieldColors,
    contentPadding: PaddingValues
) {
    // This one color set drives the text color, the cursor brush and the DecorationBox, so a
    // change to it restyles all three together.
    val textColor = colors.colors()
    // The same remembered source goes to both BasicTextField and DecorationBox; with separate
    // sources the decoration would not see the field's focus. Remembering it keeps one instance
    // across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // If color is not provided via the text style, use content color as a default
    val mergedTextStyle = textStyle.merge(
        TextStyle(
            color = textStyle.color.takeOrElse {
                // This runs only when the style has no color of its own (Unspecified). Reading
                // focus here as state makes the field recompose, and recolor, each time focus is
                // gained or lost.
                val isFocused = interactionSource.collectIsFocusedAsState().value
                // Order matters: disabled is checked first, so a disabled field that still holds
                // focus gets disabledTextColor, not focusedTextColor.
                when {
                    !enabled -> textColor.disabledTextColor
                    isFocused -> textColor.focusedTextColor
                    else -> textColor.unfocusedTextColor
                }
            }
        )
    )

    // readOnly is fixed to false, so the field is either editable or, when enabled is false,
    // disabled. No read-only but selectable mode is reachable from here.
    BasicTextField(
        value = value,
        modifier = modifier,
        onValueChange = onValueChange,
        enabled = enabled,
        readOnly = false,
        textStyle = mergedTextStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = false,
        maxLines = maxLines,
        minLines = minLines,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(textColor.cursorColor),
    ) { innerTextField ->
        TextFieldDefaults.DecorationBox(
            value = value,
            innerTextField = innerTextField,
            enabled = enabled,
            singleLine = false,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            isError = false,
            label = null,
            placeholder = placeholder,
            leadingIcon = null,
            trailingIcon = null,
            prefix = null,
            suffix = null,
            supportingText = null,
            shape = shape,
            colors = textColor,
            contentPadding = contentPadding,
        )
    }
}

/**
 * Outlined field with an optional header above it and a supporting row below it. maxLength only
 * feeds the counter text; onValueChange is passed through unchanged, so the field accepts any
 * length. minLines becomes 6 whenever singleLine is false.
 */
@Composable
fun OutlinedTextFieldWithSupport(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    label: String? = null,
    required: Boolean = false,
    helperText: String? = null,
    placeholder: String?,
    maxLength: Int? = null,
    supportingText: String? = null,
) {
    // The 12dp gap separates the header block from the field; the header block's own inner spacing
    // is 4dp.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The header column is emitted only when there is a label or helper text, so an empty
        // header adds no extra 12dp gap above the field.
        if (label != null || helperText != null) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The label and the required badge share this row with 8dp between them.
                if (label != null) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        SmartpassText(
                            text = label,
                            color = SmartpassTheme.color.content.basicPrimary,
                            style = SmartpassTheme.typography.labelM,
                        )

                        // The badge is nested inside the label check, so required = true with a
                        // null label shows no badge at all.
                        if (required) {
                            SmartpassText(
                                text = stringResource(id = R.string.required),
                                modifier = Modifier
                                    .background(
                                        color = SmartpassTheme.color.surface.statusCautionPrimary,
                                        shape = RoundedCornerShape(4.dp),
                                    )
                                    .padding(horizontal = 4.dp, vertical = 1.dp),
                                color = SmartpassTheme.color.content.basicInverse,
                                style = SmartpassTheme.typography.bodyS,
                            )
                        }
                    }
                }

                // Helper text appears under the label, or alone at the top when label is null.
                if (helperText != null) {
                    SmartpassText(
                        text = helperText,
                        color = SmartpassTheme.color.content.basicSecondary,
                        style = SmartpassTheme.typography.bodyS,
                    )
                }
            }
        }
        // Body text style for the typed text; the placeholder below uses SmartpassText with only a
        // color, not this style.
        val textStyle = SmartpassTheme.typography.bodyM
        // isError is true for any non-null supportingText, even an empty one. In that state the
        // caution border, the caution container color and the caution supporting-text color apply,
        // so supportingText acts as the error message.
        OutlinedTextField(
            value = value,
            modifier = Modifier.fillMaxWidth(),
            onValueChange = onValueChange,
            enabled = enabled,
            singleLine = singleLine,
            minLines = if (singleLine) 1 else 6,
            textStyle = textStyle,
            placeholder = placeholder?.let {
                {
                    // placeholder?.let yields this lambda only for a non-null placeholder; a null
                    // one leaves the slot null, and no placeholder space is reserved.
                    SmartpassText(
                        text = placeholder,
                        color = SmartpassTheme.color.content.basicSecondary
                    )
                }
            },
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            interactionSource = interactionSource,
            supportingText = if (maxLength == null && supportingText == null) null else {
                {
                    // The slot is null only when both maxLength and supportingText are null;
                    // otherwise this row puts the message on the left and the counter on the
                    // right.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // With a null message, only the counter is drawn, and the weighted spacer
                        // still pushes it to the right edge.
                        supportingText?.let {
                            SmartpassText(
                                text = it,
                                style = SmartpassTheme.typography.bodyS
                            )
                        }

                        // expand to push the maxLength to right
                        Spacer(modifier = Modifier.weight(1f))

                        // The counter uses value.length, the raw string's UTF-16 length before any
                        // visual transformation. For example, "abc" with maxLength 10 shows
                        // "3/10". Nothing caps the count, so 12 characters shows "12/10".
                        maxLength?.let {
                            SmartpassText(
                                text = "${value.length}/$it",
                                style = SmartpassTheme.typography.bodyS
                            )
                        }
                    }
                }
            },
            isError = supportingText != null,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = SmartpassTheme.color.content.basicPrimary,
                unfocusedTextColor = SmartpassTheme.color.content.basicPrimary,
                disabledTextColor = SmartpassTheme.color.content.statusDisabled,
                errorTextColor = SmartpassTheme.color.content.basicPrimary,
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                errorContainerColor = SmartpassTheme.color.surface.statusCautionSecondary,
                cursorColor = SmartpassTheme.color.surface.accentPrimary,
                errorCursorColor = SmartpassTheme.color.surface.accentPrimary,
                focusedBorderColor = SmartpassTheme.color.border.accentPrimary,
                unfocusedBorderColor = SmartpassTheme.color.border.basicPrimary,
                disabledBorderColor = SmartpassTheme.color.border.statusDisabled,
                errorBorderColor = SmartpassTheme.color.content.statusCaution,
                focusedSupportingTextColor = SmartpassTheme.color.content.basicSecondary,
                unfocusedSupportingTextColor = SmartpassTheme.color.content.basicSecondary,
                disabledSupportingTextColor = SmartpassTheme.color.content.statusDisabled,
                errorSupportingTextColor = SmartpassTheme.color.content.statusCaution,
            )
        )
    }
}
