/*
 * Renders the settings list and routes its clicks. SettingsScreen reads SettingsViewModel and
 * intercepts the cache-delete item to open a confirmation dialog. It forwards every other item to
 * the caller. SettingContent only lays out the scaffold, the list and the snackbar host. The
 * dialog opens when showCacheDeleteDialog is true, and a snackbar effect runs when showSnackbar
 * changes. A separate effect reports analytics when the screen enters composition.
 */
package com.lanretix.smartpass.ui.settings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.BackButton
import com.lanretix.smartpass.ui.component.SnackbarHostState
import com.lanretix.smartpass.ui.component.TopAppBar
import com.lanretix.smartpass.ui.component.maxWidthScaffold
import com.lanretix.smartpass.ui.component.snackbarHost

/**
 * Stateless layout: every action leaves through the callbacks, so it holds no view model and can
 * be shown with any list.
 */
@Composable
internal fun SettingContent(
    settings: List<SettingItem>,
    snackBarHostState: SnackbarHostState,
    onClickBack: () -> Unit,
    onClickItem: (item: SettingItem) -> Unit,
) {
    maxWidthScaffold(
        topBar = {
            TopAppBar(
                title = stringResource(R.string.setting_title),
                navigationIcon = {
                    BackButton(
                        onClick = onClickBack
                    )
                }
            )
        },
        snackbarHost = {
            snackbarHost(
                hostState = snackBarHostState,
                snackbar = ComposableSingletonsSettingsScreenKt.cacheDeleteSnackbar,
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = innerPadding,
            content = {
                items(
                    items = settings,
                    key = null
                ) { item ->
                    SettingListItem(
                        modifier = Modifier.clickableWithSound(onClick = {
                            onClickItem(item)
                        }),
                        title = item.name,
                    )
                    // A divider follows every row, including the last one. Rows are keyed by
                    // position because key is null.
                    SettingDivider()
                }
            }
        )
    }
}

@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    onClickBack: () -> Unit,
    onClickItem: (item: SettingItem) -> Unit,
) {
    val snackbarHostState = remember { SnackbarHostState() }

    // The effect is keyed on the flag's value, so it restarts on each change. After the snackbar
    // call returns, the flag is reset to false. That restarts the effect once more as a no-op and
    // lets a later true trigger it again.
    LaunchedEffect(viewModel.showSnackbar.value) {
        if (viewModel.showSnackbar.value) {
            snackbarHostState.delegate.showSnackbar("")
            viewModel.showSnackbar.value = false
        }
    }

    SettingContent(
        settings = viewModel.settings,
        snackBarHostState = snackbarHostState,
        onClickBack = onClickBack,
        onClickItem = { item ->
            // The cache delete item asks for confirmation on this screen
            if (item.type == SettingItem.Type.CacheDeleteSetting) {
                viewModel.showCacheDeleteDialog.value = true
            } else {
                onClickItem(item)
            }
        },
    )

    // This runs each time the screen enters composition. sentScreenView lives in the view model,
    // so the screen view is logged once per view model. The last-access time is sent on every
    // entry.
    LaunchedEffect(Unit) {
        if (!viewModel.sentScreenView) {
            viewModel.firebaseEvent.pv.onScreenView("設定")
            viewModel.sentScreenView = true
        }
        viewModel.analyticsManager.sendLastAccessedDTime()
    }

    // Delete clears the cache and then sets showSnackbar, which restarts the effect above to
    // show the snackbar.
    if (viewModel.showCacheDeleteDialog.value) {
        CacheDeleteConfirmDialog(
            onDismissRequest = {
                viewModel.showCacheDeleteDialog.value = false
            },
            onShowDialog = {},
            onClickConfirmButton = CacheDeleteDialogAction(viewModel, 0),
            onClickDismissButton = CacheDeleteDialogAction(viewModel, 1),
        )
    }
}
