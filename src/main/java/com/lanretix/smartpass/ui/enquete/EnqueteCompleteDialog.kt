/*
 * Shows a completion dialog with an image, a centred title, a message and a full-width close
 * button, stacked in a scrollable column with 16dp gaps. Back presses and outside taps do not
 * dismiss it, so the close button is the user's way out. The dialog keeps no state of its own, so
 * closing it depends entirely on what the caller does in onClickClose.
 */
package com.lanretix.smartpass.ui.enquete

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.AlertDialogContent
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText

@Composable
fun EnqueteCompleteDialog(
    onClickClose: () -> Unit
) {
    // onDismissRequest and the button share onClickClose, so any dismissal path runs the same
    // caller code.
    AlertDialogContent(
        onDismissRequest = onClickClose,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(vertical = 24.dp, horizontal = 16.dp)
        ) {
            Image(
                painter = painterResource(R.drawable.enquete_complete_image),
                contentDescription = null
            )

            SmartpassText(
                text = stringResource(R.string.enguete_complete_dialog_title),
                style = SmartpassTheme.typography.title,
                textAlign = TextAlign.Center
            )
            SmartpassText(
                text = stringResource(R.string.enguete_complete_dialog_message),
                style = SmartpassTheme.typography.body
            )
            Button(
                text = stringResource(R.string.common_close),
                onClick = onClickClose,
                style = ButtonStyle.Filled,
                size = ButtonSize.Medium,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
