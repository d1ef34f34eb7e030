/*
 * Renders a full-width row in which the label and the switch act as one toggle control for the
 * sort setting. Tapping anywhere in the row calls onCheckedChange with the opposite of checked,
 * and the switch only shows the current value.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassSwitch
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.Surface

/**
 * The caller's modifier goes to the inner Row, not the outer Surface, so it shapes the tappable
 * area inside the fixed 12dp side padding.
 */
@Composable
fun HomeShelfSortSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        color = Color.Transparent
    ) {
        Row(
            modifier = modifier
                .toggleable(
                    value = checked,
                    onValueChange = onCheckedChange
                )
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the label all the width the switch leaves free, and TextAlign.End
            // pushes the text up against the switch.
            SmartpassText(
                text = "あなたへのおすすめに並び替える",
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp),
                style = SmartpassTheme.typography.label,
                textAlign = TextAlign.End
            )
            // The switch gets no callback of its own, so state changes come only through the row's
            // toggleable, which already holds checked and onCheckedChange.
            SmartpassSwitch(checked = checked, onCheckedChange = null)
        }
    }
}
