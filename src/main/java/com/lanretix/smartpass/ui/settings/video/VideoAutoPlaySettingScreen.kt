/*
 * Shows a settings page with one video auto-play switch and a note below it, and connects that
 * page to its view model. VideoAutoPlaySettingContent holds no state: it draws whatever flag it is
 * given and reports changes through callbacks. VideoAutoPlaySettingScreen supplies that flag from
 * the view model's Compose state, sends toggles back into the view model, and adds analytics for
 * the back press and for entering the screen.
 */
package com.lanretix.smartpass.ui.settings.video

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.BackButton
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.TopAppBar
import com.lanretix.smartpass.ui.component.maxWidthScaffold
import com.lanretix.smartpass.ui.settings.SettingDivider
import com.lanretix.smartpass.ui.settings.SettingSwitchListItem

/**
 * The switch never flips itself: it shows autoPlayEnabled and only reports a change, so the caller
 * must recompose with the new value for the switch to move.
 */
@Composable
fun VideoAutoPlaySettingContent(
    onClickBack: () -> Unit,
    autoPlayEnabled: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // innerPadding is applied after verticalScroll, so the top-bar inset belongs to the scrolled
    // content and scrolls away with it instead of staying fixed.
    maxWidthScaffold(
        topBar = {
            TopAppBar(
                title = stringResource(R.string.setting_video_auto_play),
                navigationIcon = {
                    BackButton(onClick = onClickBack)
                }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(innerPadding)
        ) {
            SettingSwitchListItem(
                Modifier,
                stringResource(R.string.setting_video_auto_play_always),
                autoPlayEnabled,
                onCheckedChange
            )
            SettingDivider()
            // The secondary colour and small body style set this note apart from the switch label
            // above the divider.
            SmartpassText(
                text = stringResource(R.string.setting_video_auto_play_continue),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = SmartpassTheme.color.text.secondary,
                style = SmartpassTheme.typography.bodyS
            )
        }
    }
}

@Composable
fun VideoAutoPlaySettingScreen(
    viewModel: VideoAutoPlaySettingViewModel,
    onClickBack: () -> Unit
) {
    // Reading autoPlaySetting.value during composition subscribes this screen to that state, so
    // each updateVideoAutoPlaySetting call recomposes it with the new flag.
    VideoAutoPlaySettingContent(
        // The back event is sent before the screen leaves.
        onClickBack = {
            AnalyticsComponent.sendBackButtonEvent(viewModel.application, "動画自動再生設定")
            onClickBack()
        },
        autoPlayEnabled = viewModel.autoPlaySetting.value,
        onCheckedChange = { enable ->
            viewModel.updateVideoAutoPlaySetting(enable)
        }
    )
    // Keyed on Unit, this runs each time the screen enters composition but not on recomposition,
    // so sendLastAccessedDTime fires on every entry while the page view is gated by the flag.
    LaunchedEffect(Unit) {
        // The page view is sent only once per view model
        if (!viewModel.screenViewed) {
            viewModel.firebaseAnalytics.pv.onScreenView("\u52d5\u753b\u81ea\u52d5\u518d\u751f\u8a2d\u5b9a")
            // The flag is set only after onScreenView returns, so if that call throws, a later
            // entry tries again.
            viewModel.screenViewed = true
        }
        viewModel.analyticsManager.sendLastAccessedDTime()
    }
}
