/*
 * Shows the setting entries supplied by the view model as a scrollable list. Each row plays a
 * sound when tapped, and a divider follows it. Back presses and item taps go to the caller's
 * callbacks. AuIdSettingContent keeps no state. AuIdSettingScreen renders it from the view model's
 * items and also sends analytics when the effect starts.
 */
package com.lanretix.smartpass.ui.settings.auid

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.BackButton
import com.lanretix.smartpass.ui.component.maxWidthScaffold
import com.lanretix.smartpass.ui.component.TopAppBar
import com.lanretix.smartpass.ui.settings.SettingDivider
import com.lanretix.smartpass.ui.settings.SettingListItem

@Composable
fun AuIdSettingContent(
    list: List<AuIdSettingItem>,
    onClickBack: () -> Unit,
    onClickItem: (AuIdSettingItem) -> Unit,
) {
    maxWidthScaffold(
        topBar = {
            TopAppBar(
                title = stringResource(R.string.id_setting_title),
                navigationIcon = {
                    BackButton(onClick = onClickBack)
                },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = padding,
        ) {
            // No key is given, so rows are tracked by their position in the list.
            items(list) { item ->
                SettingListItem(
                    title = item.name,
                    modifier = Modifier.clickableWithSound(onClick = {
                        onClickItem(item)
                    }),
                )
                // The divider follows every row, the last one included.
                SettingDivider()
            }
        }
    }
}

@Composable
fun AuIdSettingScreen(
    viewModel: AuIdSettingViewModel,
    onClickBack: () -> Unit,
    onClickItem: (AuIdSettingItem) -> Unit,
) {
    // settingItems is set only once, when the view model is built, so this list never changes for
    // the screen's lifetime.
    val list = viewModel.settingItems
    AuIdSettingContent(
        list = list,
        onClickBack = onClickBack,
        onClickItem = onClickItem,
    )

    // The effect runs each time the screen enters composition. The flag on the view model stops a
    // repeat screen view, but the last-accessed time is sent on every run.
    LaunchedEffect(Unit) {
        // The screen view is reported only once per view model
        if (viewModel.hasSentScreenView.not()) {
            viewModel.firebaseAnalyticsEvent.pv.onScreenView("au ID設定")
            // The flag is set after reporting, so coming back to the screen does not report again.
            viewModel.hasSentScreenView = true
        }
        viewModel.analyticsManager.sendLastAccessedDTime()
    }
}
