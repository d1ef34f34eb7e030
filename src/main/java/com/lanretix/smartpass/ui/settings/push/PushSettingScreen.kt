/*
 * PushSettingScreen connects a PushSettingViewModel to the stateless PushSettingContent. It
 * collects the permission flag as Compose state and wraps each click callback so the view model's
 * handler runs before the caller's action. A LaunchedEffect sends a screen-view analytics event
 * once, guarded by a flag on the view model, and a resume hook refreshes the permission state.
 * PushSettingContent draws a scaffold with a back button and a scrolling column. The app
 * notification row always shows ON or OFF, while the transit and weather rows appear only when
 * their URL is non-null.
 */
package com.lanretix.smartpass.ui.settings.push

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.BackButton
import com.lanretix.smartpass.ui.component.DoOnResume
import com.lanretix.smartpass.ui.component.maxWidthScaffold
import com.lanretix.smartpass.ui.component.TopAppBar
import com.lanretix.smartpass.ui.settings.SettingDivider
import com.lanretix.smartpass.ui.settings.SettingListItem

/**
 * 通知設定画面
 */
@Composable
fun PushSettingScreen(
    viewModel: PushSettingViewModel,
    onClickBack: () -> Unit,
    onClickNotificationSetting: () -> Unit,
    onClickNaviPushSetting: (String) -> Unit,
    onClickWeatherPushSetting: (String) -> Unit,
) {

    // 権限状況の取得
    val isEnabled by viewModel.permissionState.collectAsState()

    // Each wrapper calls the view model before the outer callback, so the view model's handler
    // still runs even when the outer action leaves the screen, as back does.
    PushSettingContent(
        onClickBack = {
            viewModel.onClickBack()
            onClickBack()
        },
        isEnabled = isEnabled,
        naviSettingUrl = viewModel.naviSettingUrl,
        weatherSettingUrl = viewModel.weatherSettingUrl,
        onClickNotificationSetting = {
            viewModel.onClickNotificationSetting()
            onClickNotificationSetting()
        },
        onClickNaviPushSetting = { url ->
            viewModel.onClickNaviPushSetting()
            onClickNaviPushSetting(url)
        },
        onClickWeatherPushSetting = { url ->
            viewModel.onClickWeatherPushSetting()
            onClickWeatherPushSetting(url)
        },
    )

    // The Unit key starts this effect once each time the screen enters composition. After a
    // rotation the composition is rebuilt and the effect runs again, but the view model survives,
    // so the flag is already true and only the last-access send repeats.
    LaunchedEffect(Unit) {
        if (!viewModel.isSettingChanged) {
            //画面表示イベントを送信
            viewModel.firebaseAnalyticsEvent.pv.onScreenView(
                screen = "通知設定"
            )
            // The flag is set after sending, so each view model instance sends at most one
            // screen-view event.
            viewModel.isSettingChanged = true
        }
        // This is outside the guard, so it is sent on every launch of the effect.
        viewModel.analyticsManager.sendLastAccessedDTime()
    }

    // Refreshing on resume keeps the ON/OFF subtitle current after the user changes notifications
    // in the system settings and comes back.
    DoOnResume { viewModel.refreshPermissionState() }
}

/**
 * 通知設定画面のコンテンツ
 *
 * @param onClickBack 戻るボタンのクリック処理関数
 * @param isEnabled プッシュ通知権限状態（true: 権限あり、false: 権限なし）
 * @param naviSettingUrl  乗換通知設定URL（URLが存在しない場合はnull）
 * @param weatherSettingUrl  天気通知設定URL（URLが存在しない場合はnull）
 * @param onClickNotificationSetting プッシュ通知設定のクリック処理関数
 * @param onClickNaviPushSetting 乗換通知設定のクリック処理関数
 * @param onClickWeatherPushSetting 天気通知設定のクリック処理関数
 */
@Composable
fun PushSettingContent(
    onClickBack: () -> Unit,
    isEnabled: Boolean,
    naviSettingUrl: String?,
    weatherSettingUrl: String?,
    onClickNotificationSetting: () -> Unit,
    onClickNaviPushSetting: (String) -> Unit,
    onClickWeatherPushSetting: (String) -> Unit,
) {
    // In the column below, padding comes after verticalScroll. The scroll area therefore fills the
    // whole body, and the scaffold insets become padding of the scrolled content instead of
    // shrinking the viewport.
    maxWidthScaffold(
        topBar = {
            TopAppBar(
                title = stringResource(R.string.push_setting),
                navigationIcon = {
                    BackButton(onClick = onClickBack)
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // プッシュ通知設定
            SettingListItem(
                modifier = Modifier.clickableWithSound(onClickNotificationSetting),
                title = stringResource(R.string.push_setting_app_title),
                subtitle = if (isEnabled) {
                    // isEnabled comes from the collected permission state, so a refresh that
                    // changes it recomposes this text.
                    stringResource(R.string.common_on)
                } else {
                    stringResource(R.string.common_off)
                }
            )
            // The app notification row is always present, so this divider is always drawn.
            SettingDivider()
            // 乗換通知
            naviSettingUrl?.let { url ->
                SettingListItem(
                    modifier = Modifier.clickableWithSound(onClick = {
                        onClickNaviPushSetting(url)
                    }),
                    title = stringResource(R.string.push_setting_navi_title),
                )
                // The divider sits inside the let, so a null URL removes both the row and its
                // divider. With naviSettingUrl null and a weather URL set, the list is the app row
                // and the weather row, each followed by one divider.
                SettingDivider()
            }
            // 天気通知
            weatherSettingUrl?.let { url ->
                SettingListItem(
                    modifier = Modifier.clickableWithSound(onClick = {
                        onClickWeatherPushSetting(url)
                    }),
                    title = stringResource(R.string.push_setting_weather_title),
                )
                // This follows the same rule as the transit row: no weather URL means no row and
                // no divider.
                SettingDivider()
            }
        }
    }
}
