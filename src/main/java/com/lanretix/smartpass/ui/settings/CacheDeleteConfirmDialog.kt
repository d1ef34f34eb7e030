/*
 * Shows a centred confirmation dialog asking the user whether to delete the cache, with a title, a
 * message and a Cancel and a Delete button. CacheDeleteConfirmDialog wraps the body in
 * AlertDialogContent and passes the dismiss handler, modifier and window properties through
 * unchanged. CacheDeleteConfirmDialogBody lays out the content, routes each button to its own
 * callback and reports its appearance through onShowDialog. No deletion happens here; it is left
 * to whatever the caller supplies as the confirm callback.
 */
package com.lanretix.smartpass.ui.settings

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

/**
 * onDismissRequest goes only to AlertDialogContent, while the Cancel button calls
 * onClickDismissButton, so the two ways of closing stay separate and a caller wanting the same
 * outcome must pass matching handlers.
 */
@Composable
fun CacheDeleteConfirmDialog(
    onDismissRequest: () -> Unit,
    onShowDialog: () -> Unit,
    onClickConfirmButton: () -> Unit,
    onClickDismissButton: () -> Unit,
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties(),
) {
    AlertDialogContent(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        properties = properties,
    ) {
        CacheDeleteConfirmDialogBody(
            onShowDialog = onShowDialog,
            onClickConfirmButton = onClickConfirmButton,
            onClickDismissButton = onClickDismissButton,
        )
    }
}

@Composable
fun CacheDeleteConfirmDialogBody(
    onShowDialog: () -> Unit,
    onClickConfirmButton: () -> Unit,
    onClickDismissButton: () -> Unit,
) {
    // verticalScroll keeps every line and both buttons reachable when the text is taller than the
    // space the dialog gets, for example at a large font scale.
    Column(
        modifier =
        Modifier
            .verticalScroll(rememberScrollState())
            .padding(
                horizontal = 16.dp,
                vertical = 24.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SmartpassText(
            text = stringResource(id = R.string.setting_cache_delete_dialog_title),
            color = SmartpassTheme.color.text.primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.headline,
        )
        SmartpassText(
            text = stringResource(id = R.string.setting_cache_delete_dialog_message),
            color = SmartpassTheme.color.text.primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.body,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both buttons take weight 1f, so they split the row's width evenly after the 12 dp
            // gap: with 300 dp available, each gets 144 dp, and fillMaxWidth makes each button
            // fill its share.
            Button(
                text = stringResource(id = R.string.cancel),
                onClick = onClickDismissButton,
                style = ButtonStyle.Neutral,
                size = ButtonSize.Medium,
                modifier =
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            )
            Button(
                text = stringResource(id = R.string.common_delete),
                onClick = onClickConfirmButton,
                style = ButtonStyle.Filled,
                size = ButtonSize.Medium,
                modifier =
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            )
        }
    }
    // Notify once when the dialog body enters the composition.
    DisposableEffect(Unit) {
        // The Unit key means recompositions do not call this again; a new call comes only if the
        // body leaves and re-enters the composition, and the empty onDispose reports nothing when
        // it leaves.
        onShowDialog()
        onDispose { }
    }
}
