/*
 * Tracks whether the app may post notifications and reacts when that changes. The value lives in a
 * private StateFlow that is seeded at construction and changed only by refresh(). Two coroutines
 * on the main thread collect it. One calls PushManager.syncPushPermission for the current value
 * and for each change. The other sends an analytics event for each change after the first value.
 */
package com.lanretix.smartpass.notification

import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.net.toUri
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop

class DefaultNotificationPermissionManager @Inject constructor(
    private val application: Application,
    private val pushManager: PushManager
) : NotificationPermissionManager {
    // 通知権限の状態
    private val _state = MutableStateFlow(isEnabled)
    override val state: StateFlow<Boolean> get() = _state
    private val firebaseEvent: FirebaseAnalyticsEventComponent = AnalyticsComponent.getInstance(application).firebaseEvent

    init {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        // 権限状態が流れるたびにプッシュ設定を同期
        scope.launch {
            _state.collect {
                pushManager.syncPushPermission()
            }
        }
        //計測
        scope.launch {
            // drop(1) skips the current value that a StateFlow hands each new collector, so the
            // analytics event fires only for changes made after collection starts.
            _state.drop(1).collect {
                firebaseEvent.send(FirebaseAnalyticsCustomEvent.ChangePermissionInfo) {
                    permissionType = "通知許諾"
                    actionName = if (it) "許可" else "拒否"
                }
            }
        }
    }

    // 権限状態を再確認
    override fun refresh() {
        // A StateFlow ignores a value equal to its current one, so a refresh with unchanged
        // permission reaches neither collector.
        _state.value = isEnabled
    }

    // アプリの設定画面へのIntent
    override fun createAppSettingsIntent(): Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:com.lanretix.android.smartpass".toUri())

    // 通知が有効かどうか
    override val isEnabled: Boolean get() = NotificationManagerCompat.from(application).areNotificationsEnabled()
}
