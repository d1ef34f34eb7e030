/*
 * Holds the dependencies and Compose state that the music auto-play screen reads and writes
 * directly. It has no methods, so the screen performs preference writes and analytics itself. The
 * switch state is seeded from the stored preference when the instance is created.
 */
package com.lanretix.smartpass.ui.settings.music

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.preferences.AppPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * 音楽自動再生設定画面のViewModel
 */
@HiltViewModel
class MusicAutoPlaySettingViewModel @Inject constructor(
    internal val application: Application,
    internal val appPreferences: AppPreferences,
    internal val analyticsManager: AnalyticsManager
) : ViewModel() {
    
    internal val firebaseAnalyticsEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent
    
    /**
     * 音楽自動再生設定の状態（有効/無効）
     */
    val musicAutoPlayState = mutableStateOf(appPreferences.isMusicAutoPlay())
    /**
     * Starts false for each new instance; the screen sets it after sending its page view.
     */
    internal var screenViewSent = false
}
