/*
 * Shows a caution mark taken from string resources, followed by the caller's text in one row. Both
 * are drawn with the same style and color, so the mark always matches the message.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme

@Composable
fun CautionText(
    text: String,
    style: TextStyle = SmartpassTheme.typography.bodyS,
    color: Color,
) {
    // Each child aligns by baseline, which takes precedence over Alignment.Top for that child, so
    // the mark stays level with the first line of text even when the text wraps onto several
    // lines.
    Row(
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        SmartpassText(
            modifier = Modifier.alignByBaseline(),
            text = stringResource(R.string.common_caution_mark),
            style = style,
            color = color,
        )
        SmartpassText(
            modifier = Modifier.alignByBaseline(),
            text = text,
            style = style,
            color = color,
        )
    }
}
