package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * Switch in the theme's colours: the accent track when on, the neutral track when off. With a
 * null onCheckedChange the switch only shows the state, and a parent row handles the toggle.
 */
@Composable
fun SmartpassSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
) {
    val color = SmartpassTheme.color
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = color.content.basicWhiteFixed,
            checkedTrackColor = color.surface.accentPrimary,
            checkedBorderColor = color.surface.accentPrimary,
            uncheckedThumbColor = color.content.basicWhiteFixed,
            uncheckedTrackColor = color.surface.basicNeutralFixed,
            uncheckedBorderColor = color.surface.basicNeutralFixed,
            disabledCheckedThumbColor = color.content.basicWhiteFixed,
            disabledCheckedTrackColor = color.surface.statusDisabled,
            disabledUncheckedThumbColor = color.content.basicWhiteFixed,
            disabledUncheckedTrackColor = color.surface.statusDisabled,
        ),
        interactionSource = interactionSource,
    )
}
