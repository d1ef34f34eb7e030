/*
 * Holds the settings screen's state: a list of entries built once when the view model is created,
 * a flag for the screen-view event, and two Compose state flags. SettingsScreen reads and writes
 * those flags to drive the cache-delete dialog and the snackbar that follows it.
 */
package com.lanretix.smartpass.ui.settings

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.PackageRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SettingsViewModel @Inject constructor(
    val application: Application,
    val appPrefs: AppPreferences,
    val packageRepository: PackageRepository,
    val featureManager: FeatureManager,
    loginManager: LoginManager,
    val cookieManager: AppCookieManager,
    val analyticsManager: AnalyticsManager,
) : ViewModel() {

    /**
     * A plain field, not Compose state, so setting it causes no recomposition. It only stops a
     * repeat screen-view event while this view model lives.
     */
    var sentScreenView: Boolean = false

    val firebaseEvent: FirebaseAnalyticsEventComponent = AnalyticsComponent
        .getInstance(application)
        .firebaseEvent

    /**
     * Built once at construction in a fixed order. The login, market-app and ad checks are not
     * re-run, so the list keeps its entries even if those conditions change later. With both
     * conditions false the list has 5 entries; with both true it has 7.
     */
    val settings: List<SettingItem> = buildList {
        add(
            SettingItem(
                application.getString(R.string.setting_au_id_setting),
                SettingItem.Type.AuIdSetting
            )
        )
        // Shown only when logged in and the market app is installed.
        if (loginManager.isLoggedIn() && packageRepository.isAuMarketAppAvailable()) {
            add(
                SettingItem(
                    application.getString(R.string.setting_app_setting),
                    SettingItem.Type.AppSetting
                )
            )
        }
        add(
            SettingItem(
                application.getString(R.string.setting_push_setting),
                SettingItem.Type.PushSetting
            )
        )
        add(
            SettingItem(
                application.getString(R.string.setting_location_setting2),
                SettingItem.Type.LocationSetting
            )
        )
        // Video auto-play appears only when EntertainmentManager.isShowAd returns true for the
        // stored preferences.
        if (EntertainmentManager.isShowAd(appPrefs)) {
            add(
                SettingItem(
                    application.getString(R.string.setting_video_auto_play_title),
                    SettingItem.Type.VideoAutoPlaySetting
                )
            )
        }
        add(
            SettingItem(
                application.getString(R.string.setting_music_auto_play_title),
                SettingItem.Type.MusicAutoPlaySetting
            )
        )
        add(
            SettingItem(
                application.getString(R.string.setting_cache_delete_title),
                SettingItem.Type.CacheDeleteSetting
            )
        )
    }

    /**
     * Both flags are mutableStateOf, so writes from the screen's callbacks and effects recompose
     * whatever read them.
     */
    val showCacheDeleteDialog = mutableStateOf(false)
    val showSnackbar = mutableStateOf(false)
}
