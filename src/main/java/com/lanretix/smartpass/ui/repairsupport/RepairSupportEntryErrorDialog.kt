/*
 * Shows a modal error dialog for the repair support entry screen whenever the UI state's
 * isOpenErrorDialog flag is true. Both ways of closing it, dismissing from outside and tapping the
 * close button, clear that flag through the view model. They do so only when a view model is
 * supplied and it reports the error dialog screen as interactive.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.AlertDialogContent
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * viewModel defaults to null; with null the dialog still renders, but neither close path changes
 * state, so it stays open until the caller passes a uiState with the flag false.
 */
@Composable
fun RepairSupportEntryErrorDialog(
    viewModel: RepairSupportEntryViewModel? = null,
    uiState: RepairSupportEntryUiState,
) {
    // Returning before composing anything removes the dialog from the tree as soon as the flag
    // turns false.
    if (!uiState.isOpenErrorDialog) return

    AlertDialogContent(
        onDismissRequest = {
            if (viewModel != null && viewModel.isInteractive(RepairSupportEntryViewModel.ScreenType.ErrorDialog)) {
                // copy keeps every other field of the current state and changes only the flag, and
                // assigning the new value is what makes observers close the dialog.
                viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(isOpenErrorDialog = false)
            }
        },
        content = {
            Column(
                modifier = Modifier.padding(vertical = 24.dp, horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Title and body are centered to match the column's centered horizontal alignment.
                SmartpassText(
                    text = stringResource(id = R.string.repair_support_entry_error_dialog_title),
                    style = SmartpassTheme.typography.title,
                    color = SmartpassTheme.colors.contentColors.primary,
                    textAlign = TextAlign.Center,
                )
                SmartpassText(
                    text = stringResource(id = R.string.repair_support_entry_error_dialog_text),
                    style = SmartpassTheme.typography.body,
                    color = SmartpassTheme.colors.textColors.primary,
                    textAlign = TextAlign.Center,
                )
                Button(
                    text = stringResource(id = R.string.common_close),
                    onClick = {
                        if (viewModel != null && viewModel.isInteractive(RepairSupportEntryViewModel.ScreenType.ErrorDialog)) {
                            // Uses the same guard and update as onDismissRequest, so a tap is
                            // ignored while isInteractive returns false for the error dialog.
                            viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(isOpenErrorDialog = false)
                        }
                    },
                    style = ButtonStyle.Neutral,
                    size = ButtonSize.Medium,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
    )
}
