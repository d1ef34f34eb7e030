/*
 * Wraps the Material 3 checkbox with SmartpassTheme colors for the checked, unchecked and disabled
 * states, and the checkbox only displays its state.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.SmartpassTheme

@Composable
fun Checkbox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Because onCheckedChange is null, the checkbox does not handle clicks itself. The caller must
    // toggle checked from an enclosing clickable element, and can pass that element the same
    // interactionSource so that press and focus feedback shows on the box.
    androidx.compose.material3.Checkbox(
        checked = checked,
        onCheckedChange = null,
        modifier = modifier,
        enabled = enabled,
        colors = CheckboxDefaults.colors(
            checkedColor = SmartpassTheme.color.content.accentPrimary,
            uncheckedColor = SmartpassTheme.color.content.basicSecondary,
            checkmarkColor = SmartpassTheme.color.content.basicInverse,
            disabledCheckedColor = SmartpassTheme.color.content.statusDisabled,
            disabledUncheckedColor = SmartpassTheme.color.content.statusDisabled,
        ),
        interactionSource = interactionSource,
    )
}
