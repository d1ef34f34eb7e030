/*
 * Draws a settings row with a title and a switch, where the whole row handles taps rather than the
 * switch. The caller owns the state: the row only reports the flipped value through
 * onCheckedChange and shows whatever checked value it is given next.
 */
package com.lanretix.smartpass.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassSwitch
import com.lanretix.smartpass.ui.component.SmartpassText

@Composable
fun SettingSwitchListItem(
    modifier: Modifier = Modifier,
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Because toggleable comes before the padding, the tap target also covers the padded area. A
    // tap when checked is true calls onCheckedChange(false).
    Row(
        modifier = modifier
            .toggleable(
                value = checked,
                onValueChange = onCheckedChange,
            )
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 lets the title take the space the switch leaves.
        SmartpassText(
            title,
            modifier = Modifier.weight(1f),
            style = SmartpassTheme.typography.body,
        )
        // The whole row is toggleable, so the switch itself has no handler
        SmartpassSwitch(
            checked = checked,
            onCheckedChange = null,
        )
    }
}
