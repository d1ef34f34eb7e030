/*
 * Shows the notification settings screen. On create, it turns on edge-to-edge drawing and sets
 * Compose content that wraps PushSettingScreen in the app theme and wires up its callbacks. The
 * app notification row opens the system's per-app notification settings for this package. The two
 * service rows get PushSettingNavigationCallback instances created with 0 and 1. The injected
 * permission manager is refreshed on every resume, which includes coming back from the system
 * settings screen.
 */
package com.lanretix.smartpass.ui.settings.push

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.smartpass.auth.LoginActionManager
import com.lanretix.smartpass.notification.NotificationPermissionManager
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * 通知設定画面を表示するActivity.
 */
@AndroidEntryPoint
class PushSettingActivity : Hilt_PushSettingActivity() {

    @Inject lateinit var loginActionManager: LoginActionManager

    @Inject lateinit var notificationPermissionManager: NotificationPermissionManager
    @Inject lateinit var loginManager: LoginManager

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            SmartpassTheme {
                // viewModel() scopes the view model to this activity, so it survives configuration
                // changes. Back goes through the back dispatcher, so any registered back callbacks
                // still run.
                PushSettingScreen(
                    viewModel = viewModel(),
                    onClickBack = onBackPressedDispatcher::onBackPressed,
                    onClickNotificationSetting = {
                        // 端末のアプリ通知設定を開く
                        startActivity(
                            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                        )
                    },
                    // Both pages open in the app's web view, after login when logged out.
                    onClickNaviPushSetting = PushSettingNavigationCallback(this, 0),
                    onClickWeatherPushSetting = PushSettingNavigationCallback(this, 1),
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs alongside the screen's own resume hook, which asks the view model to refresh
        // its permission state.
        notificationPermissionManager.refresh()
    }

    companion object
}
