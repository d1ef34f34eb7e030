/*
 * A two-button confirmation dialog built in Compose. PrivacyPolicyExitConfirmDialog hands
 * dismissal, modifier and window properties to AlertDialogContent and places
 * PrivacyPolicyExitConfirmDialogBody inside it. The body shows a centred title above a dismiss
 * button and a confirm button, and reports once, through onShowDialog, that it has been shown.
 */
package com.lanretix.smartpass.ui.policy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.AlertDialogContent
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText

@Composable
fun PrivacyPolicyExitConfirmDialog(
    onDismissRequest: () -> Unit,
    onShowDialog: () -> Unit,
    onClickConfirmButton: () -> Unit,
    onClickDismissButton: () -> Unit,
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties()
) {
    AlertDialogContent(
        onDismissRequest,
        modifier,
        properties
    ) {
        // The wrapper lambdas only forward clicks to the caller's callbacks. The body never
        // receives onDismissRequest, so that callback and onClickDismissButton stay separate
        // paths.
        PrivacyPolicyExitConfirmDialogBody(
            onShowDialog = onShowDialog,
            onClickConfirmButton = { onClickConfirmButton() },
            onClickDismissButton = { onClickDismissButton() }
        )
    }
}

@Composable
fun PrivacyPolicyExitConfirmDialogBody(
    onShowDialog: () -> Unit,
    onClickConfirmButton: () -> Unit,
    onClickDismissButton: () -> Unit
) {
    // Vertical scrolling keeps the title and buttons reachable when the dialog has little height.
    // spacedBy puts 16dp between the title and the button row.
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
        SmartpassText(
            text = stringResource(R.string.privacy_policy_exit_confirm_dialog_title),
            style = SmartpassTheme.typography.heading,
            textAlign = TextAlign.Center,
            color = SmartpassTheme.color.text.primary
        )

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Both buttons use weight(1f), so they split the row's width equally after the 12dp
            // gap. fillMaxWidth then stretches each button across its own slot.
            Button(
                text = stringResource(R.string.privacy_policy_exit_confirm_dialog_dismiss),
                style = ButtonStyle.Neutral,
                size = ButtonSize.Medium,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                onClick = onClickDismissButton
            )
            Button(
                text = stringResource(R.string.privacy_policy_exit_confirm_dialog_confirm),
                style = ButtonStyle.Filled,
                size = ButtonSize.Medium,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                onClick = onClickConfirmButton
            )
        }
    }

    // Keyed on Unit, onShowDialog runs once when the body enters composition, not on each
    // recomposition. It runs again only if the body leaves composition and later returns.
    DisposableEffect(Unit) {
        onShowDialog()

        // There is nothing to release when the body leaves composition.
        onDispose {}
    }
}
