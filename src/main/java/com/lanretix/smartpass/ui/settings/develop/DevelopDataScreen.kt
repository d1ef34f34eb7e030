/*
 * Renders a developer screen that lists title and message pairs, each with a button that copies
 * its message. DevelopDataScreen reads the list and a copy-done flag from the view model and hands
 * copy clicks, with the current clipboard, back to viewModel.onClickCopy. DevelopDataList builds
 * the scaffold with top bar, back button and snackbar host, and DevelopDataItem draws one entry.
 * When the flag turns true a snackbar is shown, and the flag is then cleared so the next copy can
 * trigger it again.
 */
package com.lanretix.smartpass.ui.settings.develop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.BackButton
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.SnackbarHostState
import com.lanretix.smartpass.ui.component.TopAppBar
import com.lanretix.smartpass.ui.component.maxWidthScaffold
import com.lanretix.smartpass.ui.component.snackbarHost
import com.lanretix.smartpass.ui.settings.develop.DevelopDataViewModel.DevelopData

@Composable
fun DevelopDataScreen(
    viewModel: DevelopDataViewModel,
    onClickBack: () -> Unit
) {
    // remember keeps one host across recompositions, so a snackbar on screen is not dropped when
    // the screen redraws.
    val snackbarHostState = remember { SnackbarHostState() }

    // Shows a snackbar once a copy has finished, then resets the flag.
    LaunchedEffect(viewModel.copyDoneState.value) {
        if (viewModel.copyDoneState.value) {
            snackbarHostState.delegate.showSnackbar("")
            // Clearing the flag is what lets a later copy fire the effect again; if it stayed
            // true, setting it true once more would not change the key and no snackbar would
            // appear.
            viewModel.copyDoneState.value = false
        }
    }

    // Copy clicks go straight to the view model, carrying the clipboard that each item captured.
    DevelopDataList(
        viewModel.lazyAction.value,
        snackbarHostState,
        onClickBack = {
            onClickBack()
        },
        onClickCopy = { cb, msg -> viewModel.onClickCopy(cb, msg) }
    )
}

/**
 * The defaults let this be called with only a list, giving it a local snackbar host and callbacks
 * that do nothing.
 */
@Composable
fun DevelopDataList(
    lazyAction: List<DevelopData>,
    snackBarHostState: SnackbarHostState = remember { SnackbarHostState() },
    onClickBack: () -> Unit = {},
    onClickCopy: (Clipboard, String) -> Unit = { _, _ -> }
) {
    maxWidthScaffold(
        topBar = {
            TopAppBar(
                title = stringResource(id = R.string.setting_develop_data_title),
                navigationIcon = {
                    BackButton(onClick = onClickBack)
                }
            )
        },
        snackbarHost = {
            snackbarHost(hostState = snackBarHostState, snackbar = ComposableSingletons.`lambda-1`)
        }
    ) { contentPadding: PaddingValues ->
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = contentPadding,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // One DevelopDataItem per entry, in list order; an empty list leaves only the top bar.
            items(lazyAction) {
                DevelopDataItem(it, onClickCopy)
            }
        }
    }
}

@Composable
fun DevelopDataItem(
    data: DevelopData,
    onClickCopy: (Clipboard, String) -> Unit
) {
    // The clipboard is read here during composition because the click callback runs outside
    // composition and cannot read a CompositionLocal itself.
    val clipboard = LocalClipboard.current
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        Arrangement.Top,
        Alignment.Start
    ) {
        Row(
            Modifier.fillMaxWidth(),
            Arrangement.Start,
            Alignment.CenterVertically
        ) {
            // weight(1f) gives the title the leftover width, so the copy button keeps its size at
            // the end of the row.
            SmartpassText(
                modifier = Modifier.weight(1f),
                text = data.title,
                color = SmartpassTheme.color.text.primary,
                style = SmartpassTheme.typography.title
            )
            // The button copies data.message, not the title.
            Button(
                text = "copy",
                style = ButtonStyle.Neutral,
                size = ButtonSize.Small,
                onClick = { onClickCopy(clipboard, data.message) }
            )
        }
        // The message is shown under the row.
        SmartpassText(
            text = data.message,
            color = SmartpassTheme.color.text.secondary,
            style = SmartpassTheme.typography.body
        )
    }
}
