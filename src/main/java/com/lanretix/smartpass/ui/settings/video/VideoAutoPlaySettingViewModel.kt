/*
 * Holds the video auto-play setting for its screen: the value is loaded from AppPreferences into a
 * Compose state once, and each change is saved, mirrored into that state, logged as a tap event,
 * and announced by a local broadcast. The state and screenViewed live as long as the view model,
 * so they outlast recompositions and re-entries of the screen.
 */
package com.lanretix.smartpass.ui.settings.video

import android.app.Application
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.preferences.AppPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class VideoAutoPlaySettingViewModel @Inject constructor(
    val application: Application,
    val appPreferences: AppPreferences,
    val analyticsManager: AnalyticsManager
) : ViewModel() {
    val firebaseAnalytics = AnalyticsComponent.getInstance(application).firebaseEvent
    /**
     * Read only at construction, so changes to the preference made elsewhere afterwards do not
     * show up here.
     */
    val autoPlaySetting = mutableStateOf(appPreferences.videoAutoPlay)
    var screenViewed = false
    fun updateVideoAutoPlaySetting(enable: Boolean) {
        // Saving comes first and the broadcast last, so the new value is already stored when the
        // broadcast goes out.
        appPreferences.videoAutoPlay = enable
        autoPlaySetting.value = enable
        firebaseAnalytics.send(FirebaseAnalyticsCustomEvent.Tap) {
            screenName = "動画自動再生設定"
            eventCategory = "not set"
            eventAction = "not set"
            eventLabel = "not set"
            // For example, turning the switch on logs ON and turning it off logs OFF.
            actionName = if (enable) "ON" else "OFF"
            toggleName = "自動再生"
        }

        LocalBroadcastManager.getInstance(application)
            .sendBroadcast(Intent("com.lanretix.pass.launcher.setting.VideoAutoSettingFragment.video.auto"))
    }
}
