/*
 * Shows a settings screen with a single on/off switch for music auto-play, with an explanatory
 * text below a divider. The stateful wrapper reads the switch value from the view model's Compose
 * state. Each toggle is turned into three steps: a preference write, a state update that
 * recomposes the switch, and a tap analytics event. The stateless content only renders and
 * forwards callbacks. On entering composition it logs a page view once per view model and records
 * the last-access time.
 */
package com.lanretix.smartpass.ui.settings.music

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp


import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.BackButton
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.TopAppBar
import com.lanretix.smartpass.ui.component.maxWidthScaffold
import com.lanretix.smartpass.ui.settings.SettingDivider
import com.lanretix.smartpass.ui.settings.SettingSwitchListItem

/**
 * 音楽自動再生設定画面
 */
@Composable
fun MusicAutoPlaySettingScreen(
    viewModel: MusicAutoPlaySettingViewModel,
    onClickBack: () -> Unit
) {
    MusicAutoPlaySettingContent(
        // The back event is sent before the screen leaves.
        onClickBack = {
            AnalyticsComponent.sendBackButtonEvent(viewModel.application, "音楽自動再生設定")
            onClickBack()
        },
        autoPlayEnabled = viewModel.musicAutoPlayState.value,
        onMusicAutoPlayCheckedChange = {
            viewModel.appPreferences.setMusicAutoPlay(it)
            viewModel.musicAutoPlayState.value = it
            viewModel.firebaseAnalyticsEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                // These fields label the tap event; only actionName depends on the new switch
                // value, giving "ON" for true and "OFF" for false.
                screenName = "音楽自動再生設定"
                eventCategory = "not set"
                eventAction = "not set"
                eventLabel = "not set"
                actionName = if (it) "ON" else "OFF"
                toggleName = "自動再生"
            }
        }
    )

    // Keyed on Unit, the effect runs when the screen enters composition, not when toggling the
    // switch recomposes it.
    LaunchedEffect(Unit) {
        // The flag lives in the view model, which outlives recompositions and configuration
        // changes, so the page view is sent once per view model instance even if the effect runs
        // again.
        if (!viewModel.screenViewSent) {
            viewModel.firebaseAnalyticsEvent.pv.onScreenView("音楽自動再生設定")
            viewModel.screenViewSent = true
        }
        // This call sits outside the guard, so the last-accessed time is sent every time the
        // effect runs.
        viewModel.analyticsManager.sendLastAccessedDTime()
    }
}


/**
 * Takes only plain values and callbacks and keeps no state, so it renders without a view model.
 */
@Composable
fun MusicAutoPlaySettingContent(
    onClickBack: () -> Unit,
    autoPlayEnabled: Boolean,
    onMusicAutoPlayCheckedChange: (Boolean) -> Unit,
) {
    maxWidthScaffold(topBar = {
        TopAppBar(title = stringResource(id = R.string.setting_music_auto_play),
            navigationIcon = { BackButton(onClick = onClickBack) }
        )
    }, content = { paddingValues: PaddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ON/OFF設定項目
            SettingSwitchListItem(
                title = stringResource(id = R.string.setting_music_auto_play_always),
                checked = autoPlayEnabled,
                onCheckedChange = onMusicAutoPlayCheckedChange

            )

            SettingDivider()
            
            // 説明文
            SmartpassText(
                text = stringResource(id = R.string.setting_music_auto_play_continue),
                style = SmartpassTheme.typography.bodyS,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = SmartpassTheme.color.text.secondary
            )
        }
    })
}
