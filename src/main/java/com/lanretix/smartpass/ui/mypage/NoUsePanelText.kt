/*
 * Shows a no-use panel's message as centered caption text in the theme's secondary content color,
 * with 4dp padding. As a composable function object, an instance can stand in for any content
 * lambda.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * 未利用パネルのテキスト.
 */
private class NoUsePanelText(
    val text: String
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        SmartpassText(
            text = text,
            color = SmartpassTheme.contentColors.secondary,
            style = SmartpassTheme.typography.caption,
            modifier = Modifier.padding(4.dp),
            textAlign = TextAlign.Center,
        )
    }
}
