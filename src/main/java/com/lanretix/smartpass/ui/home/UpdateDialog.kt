/*
 * Shows an update prompt as an alert dialog with a title, a message and two full-width buttons,
 * confirm above dismiss. UpdateDialog puts UpdateDialogBody inside AlertDialogContent and wraps
 * both button callbacks so that each one runs its own action and then onDismissRequest. The body
 * calls onShowDialog once each time it enters composition, so a caller can react to the dialog
 * actually being displayed.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.AlertDialogContent
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.Text

@Composable
fun UpdateDialog(
    onDismissRequest: () -> Unit,
    onShowDialog: () -> Unit,
    onClickConfirmButton: () -> Unit,
    onClickDismissButton: () -> Unit,
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties()
) {
    // The caller's action runs before onDismissRequest, so it still happens while the dialog is
    // showing.
    AlertDialogContent(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        properties = properties,
    ) {
        // Both buttons close the dialog after running their own action
        UpdateDialogBody(
            onShowDialog = onShowDialog,
            onClickConfirmButton = {
                onClickConfirmButton()
                onDismissRequest()
            },
            onClickDismissButton = {
                onClickDismissButton()
                onDismissRequest()
            },
        )
    }
}

@Composable
fun UpdateDialogBody(
    onShowDialog: () -> Unit,
    onClickConfirmButton: () -> Unit,
    onClickDismissButton: () -> Unit
) {
    // verticalScroll lets the content scroll when it is taller than the space the dialog gets.
    // Because padding comes after it, the padding scrolls along with the text and buttons.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(
                horizontal = 16.dp,
                vertical = 24.dp
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.smartpasss_update_dialog_title),
            color = SmartpassTheme.colors.textColors.primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.title
        )

        Text(
            text = stringResource(R.string.smartpasss_update_dialog_message),
            color = SmartpassTheme.colors.textColors.primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.body
        )

        // Spacing between the buttons is 12dp, tighter than the 16dp that separates the outer
        // blocks.
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The confirm action gets the Filled style and the first position, which marks it as
            // the primary choice.
            Button(
                text = stringResource(R.string.smartpasss_update_dialog_confirm_button),
                onClick = onClickConfirmButton,
                style = ButtonStyle.Filled,
                size = ButtonSize.Medium,
                modifier = Modifier.fillMaxWidth()
            )

            // The dismiss button uses the Outlined style and sits below confirm.
            Button(
                text = stringResource(R.string.smartpasss_update_dialog_dismiss_button),
                onClick = onClickDismissButton,
                style = ButtonStyle.Outlined,
                size = ButtonSize.Medium,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }

    // Keyed on Unit, this effect runs once when the body enters composition and not on
    // recomposition. onShowDialog fires again only if the body leaves composition and comes back.
    DisposableEffect(Unit) {
        onShowDialog()
        // DisposableEffect must return an onDispose block. It is empty because nothing is set up
        // that needs releasing.
        onDispose { }
    }
}
