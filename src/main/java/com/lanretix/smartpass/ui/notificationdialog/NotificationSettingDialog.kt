/*
 * Shows a modal prompt with an illustration, a centred title and body text, and two equal-width
 * buttons asking the user to turn on notifications. The composable holds no state: the caller
 * decides when it appears and what each callback does. Back press and outside taps are turned off,
 * so the buttons are the expected way out.
 */
package com.lanretix.smartpass.ui.notificationdialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
fun NotificationSettingDialog(
    onDismissRequest: () -> Unit,
    onClickSetting: () -> Unit,
) {
    // With both dismiss flags false, the user cannot leave by pressing back or tapping the scrim
    // and must choose a button.
    AlertDialogContent(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Using weight(1f, false) lets the image shrink on short screens so the text and
            // buttons stay visible, without stretching it to fill spare height.
            Image(
                modifier = Modifier
                    .weight(1f, false)
                    .fillMaxWidth(),
                painter = painterResource(R.drawable.image_notification_setting),
                contentDescription = null,
            )

            // The two padding calls stack, giving 16dp on each side, 16dp on top and 24dp at the
            // bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                SmartpassText(
                    text = stringResource(R.string.notification_pre_dialog_title),
                    textAlign = TextAlign.Center,
                    style = SmartpassTheme.typography.title
                )
                SmartpassText(
                    text = stringResource(R.string.notification_dialog_text),
                    textAlign = TextAlign.Center,
                    style = SmartpassTheme.typography.body
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // With weight(1f) on both buttons, they split the row width left after the 8dp
                    // gap. "Later" reuses onDismissRequest, so it behaves like any other
                    // dismissal.
                    Button(
                        text = stringResource(R.string.notification_later),
                        onClick = onDismissRequest,
                        style = ButtonStyle.Neutral,
                        size = ButtonSize.Medium,
                        modifier = Modifier.weight(1f)
                    )
                    // This button only calls onClickSetting, so closing the dialog afterwards is
                    // up to the caller.
                    Button(
                        text = stringResource(R.string.notification_do_setting),
                        onClick = onClickSetting,
                        style = ButtonStyle.Filled,
                        size = ButtonSize.Medium,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}
