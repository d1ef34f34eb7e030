/*
 * Holds a composable lambda that renders PushSettingContent with fixed data: permission on, both
 * URLs set so all three rows show, and no-op callbacks.
 */
package com.lanretix.smartpass.ui.settings.push

import androidx.compose.runtime.Composable

internal object PushSettingScreenLambda {
    @JvmField
    val preview: @Composable () -> Unit = {
        PushSettingContent(
            onClickBack = {},
            isEnabled = true,
            naviSettingUrl = "https://transit.example/operation/train/notification/setting",
            weatherSettingUrl = "https://weather.example/push_setting/index.html",
            onClickNotificationSetting = {},
            onClickNaviPushSetting = {},
            onClickWeatherPushSetting = {},
        )
    }
}
