/*
 * Keeps the push-notification and train-line settings in step with a remote config. refresh
 * cancels any earlier run and launches refreshInternal on a main-thread scope. That run fetches
 * the config and treats an error or a disabled config as an empty device list. It then records the
 * push setting from whether devices remain. With devices present, it fetches transport info and
 * re-checks the device registration in parallel, writing results to preferences and two analytics
 * user-property sinks.
 */
package com.lanretix.smartpass.navi

import android.app.Application
import androidx.core.app.NotificationManagerCompat
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.NaviTimePushNotificationCondition
import com.lanretix.smartpass.core.model.TransportInfo
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.NaviTimeRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

@Singleton
class NaviTimeManager @Inject constructor(
    private val application: Application,
    private val appPrefs: AppPreferences,
    private val naviTimeRepository: NaviTimeRepository,
    private val reproManager: ReproManager
) {
    /**
     * SupervisorJob keeps one failed run from cancelling the scope, so later refresh calls can
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val analyticsComponent = AnalyticsComponent.getInstance(application)
    private var refreshJob: Job? = null

    private suspend fun refreshInternal() {
        val devices = when (val result = naviTimeRepository.fetchNaviTimeConfig()) {
            is ApiResult.Error -> emptyList()
            is ApiResult.Success -> with(result.data) {
                // A disabled config is handled like a fetch error: no devices, so push is recorded
                // as off.
                when (enabled) {
                    true -> devices
                    false -> emptyList()
                }
            }
        }

        when (devices.isEmpty()) {
            true -> applyPushSetting(false)
            false -> {
                applyPushSetting(true)
                // Inside supervisorScope a failing child does not cancel its sibling by itself,
                // but await rethrows that child's exception out of the block.
                supervisorScope {
                    val refreshTransportInfoDeferred = async { refreshTransportInfo() }
                    val sendDeviceTokenDeferred = async { sendDeviceToken(devices) }

                    refreshTransportInfoDeferred.await()
                    sendDeviceTokenDeferred.await()
                }
            }
        }
    }

    private suspend fun refreshTransportInfo() {
        val result = naviTimeRepository.fetchNaviTimeStatus()
        when (result) {
            is ApiResult.Success -> {
                // Elements that are not TransportInfo are dropped before joining.
                val lines = result.data.filterIsInstance<TransportInfo>()
                // An empty list keeps the stored value and user properties.
                if (lines.isNotEmpty()) {
                    // For example, lines A and B give "(A),(B)".
                    val value = lines.joinToString(",") { "(${it.id})" }
                    appPrefs.language = value
                    analyticsComponent.firebaseUserProperty.setTrainLineSetting(value)
                    analyticsComponent.reproUserProperty.setNaviTimeTrainId(value)
                }
            }

            is ApiResult.Error -> Unit
        }
    }

    private suspend fun sendDeviceToken(devices: List<NaviTimePushNotificationCondition.Device>) {
        // Throws IllegalStateException on an empty list; refreshInternal only reaches this with
        // devices present.
        check(devices.isNotEmpty())
        val isNotificationsEnabled =
            NotificationManagerCompat.from(application).areNotificationsEnabled()
        val storedDeviceToken = appPrefs.deviceId
        val reproDeviceId = reproManager.deviceId
        val registeredDevice = devices.find { it.deviceId == reproDeviceId }
        // Registration is skipped only when an entry matches the Repro device id and its
        // notification flag equals the current one. The token must also match unless notifications
        // are off. For example, both sides off skips whatever the tokens, while both on with
        // differing tokens registers again.
        val shouldSkipRegister = registeredDevice != null && (isNotificationsEnabled == registeredDevice.notificationEnabled) && (!isNotificationsEnabled || registeredDevice.deviceToken == storedDeviceToken)
        if (!shouldSkipRegister) {
            naviTimeRepository.fetchNaviTime(storedDeviceToken.orEmpty(), isNotificationsEnabled)
        }
    }

    fun refresh() {
        // Cancelling first leaves at most one tracked run, started by the latest call.
        refreshJob?.cancel()
        refreshJob = scope.launch { refreshInternal() }
    }

    /**
     * Called by refreshInternal and also public; the label goes to preferences while both
     * analytics properties get the boolean.
     */
    fun applyPushSetting(enabled: Boolean) {
        val notificationValue = if (enabled) "許可" else "不許可"
        appPrefs.firstLaunchVersion = notificationValue
        analyticsComponent.firebaseUserProperty.setTrainNoticeSetting(enabled)
        analyticsComponent.reproUserProperty.setNaviTimePushSetting(enabled)
    }
}
