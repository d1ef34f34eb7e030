/*
 * Backs the push settings screen by exposing the notification permission state and the navi and
 * weather setting URLs, which are read once from app preferences. It also sends analytics for back
 * and item taps. Each item tap sends a ListItemTap event whose parameters are filled by a
 * PushSettingLambda with a fixed id.
 */
package com.lanretix.smartpass.ui.settings.push

import android.app.Application
import androidx.lifecycle.ViewModel
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.notification.NotificationPermissionManager
import com.lanretix.smartpass.preferences.AppPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class PushSettingViewModel
@Inject
constructor(
  val application: Application,
  appPrefs: AppPreferences,
  val notificationPermissionManager: NotificationPermissionManager,
  val analyticsManager: AnalyticsManager,
) : ViewModel() {

  val permissionState: StateFlow<Boolean> = notificationPermissionManager.state

  // Null unless the stored settings have enable exactly "1" and a non-empty url; for example,
  // enable "1" with url "" gives null. It is computed once, when the view model is created.
  val naviSettingUrl =
    appPrefs.naviPushSettings
      .takeIf { it.enable == "1" }
      ?.url
      ?.takeIf { it.isNotEmpty() }

  // Same rule as naviSettingUrl, applied to the weather settings.
  val weatherSettingUrl =
    appPrefs.weatherPushSettings
      .takeIf { it.enable == "1" }
      ?.url
      ?.takeIf { it.isNotEmpty() }

  val firebaseAnalyticsEvent: FirebaseAnalyticsEventComponent =
    AnalyticsComponent.getInstance(application).firebaseEvent
  var isSettingChanged = false

  fun onClickBack() {
    // Sent with a fixed screen name for this screen.
    AnalyticsComponent.sendBackButtonEvent(application, "通知設定（Android）")
  }

  fun onClickNotificationSetting() {
    firebaseAnalyticsEvent.send(FirebaseAnalyticsCustomEvent.ListItemTap, PushSettingLambda(4))
  }

  fun onClickNaviPushSetting() {
    firebaseAnalyticsEvent.send(FirebaseAnalyticsCustomEvent.ListItemTap, PushSettingLambda(3))
  }

  fun onClickWeatherPushSetting() {
    firebaseAnalyticsEvent.send(FirebaseAnalyticsCustomEvent.ListItemTap, PushSettingLambda(2))
  }

  /**
   * Re-reads the notification permission, so [permissionState] follows changes made in system
   * settings.
   */
  fun refreshPermissionState() {
    notificationPermissionManager.refresh()
  }
}
