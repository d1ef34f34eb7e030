/*
 * Renders the body of the AI chat error dialog as a column of a centered title, a message and a
 * back button. It holds no state, and the caller decides what the back action does.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText

@Composable
fun BoxScope.AiChatErrorDialogBody(onBackClick: () -> Unit) {
    // Children are spaced 16dp apart and centered horizontally, which affects only the two text
    // items because the button fills the width.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title uses the general error string resource, while the message and button use
        // AI-chat-specific ones.
        SmartpassText(
            text = stringResource(R.string.error_message_general_title),
            style = SmartpassTheme.typography.title,
            color = SmartpassTheme.color.text().primary,
            textAlign = TextAlign.Center,
        )
        SmartpassText(
            text = stringResource(R.string.ai_chat_dialog_message),
            style = SmartpassTheme.typography.body,
            color = SmartpassTheme.color.text().primary,
            textAlign = TextAlign.Center,
        )
        Button(
            text = stringResource(R.string.ai_chat_dialog_back_button),
            style = ButtonStyle.Neutral,
            size = ButtonSize.Medium,
            modifier = Modifier.fillMaxWidth(),
            onClick = onBackClick
        )
    }
}
