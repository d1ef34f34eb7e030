/*
 * Hosts the Compose settings screen and turns row taps into navigation. The activity injects its
 * managers, applies the theme, creates an activity-scoped SettingsViewModel, and passes two
 * callbacks to SettingsScreen. Back sends an analytics event and then pops the screen. A row tap
 * sends a list-tap event with the item name and then dispatches on the item type. Most types open
 * another activity, the cache-delete type only sets a flag on the view model, and the account type
 * depends on the login state.
 */
package com.lanretix.smartpass.ui.settings

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.common.AppInfo
import com.lanretix.pass.launcher.common.LaunchAppManager
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.smartpass.ui.settings.auid.AuIdSettingActivity
import com.lanretix.smartpass.ui.settings.develop.DevelopDataActivity
import com.lanretix.smartpass.ui.settings.music.MusicAutoPlaySettingActivity
import com.lanretix.smartpass.ui.settings.push.PushSettingActivity
import com.lanretix.smartpass.ui.settings.video.VideoAutoPlaySettingActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity() {

    /**
     * Hilt injects these fields during super.onCreate; onClickItem reads them only from tap
     * callbacks, which run after that point.
     */
    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var loginManager: LoginManager

    @Inject
    lateinit var launchAppManager: LaunchAppManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and setContent so the window is set to draw behind the
        // system bars before any content is set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            SmartpassTheme {
                // viewModel() is scoped to this activity, so it survives recomposition and
                // configuration changes.
                val viewModel: SettingsViewModel = viewModel()

                SettingsScreen(
                    viewModel = viewModel,
                    // The back event is sent before the screen leaves.
                    onClickBack = {
                        AnalyticsComponent.sendBackButtonEvent(viewModel.application, "設定")
                        onBackPressedDispatcher.onBackPressed()
                    },
                    onClickItem = { item ->
                        // The list-tap event carries the item name and is sent before the item's
                        // screen opens.
                        viewModel.firebaseEvent.send(FirebaseAnalyticsCustomEvent.ListItemTap) {
                            // The screen, category and label fields are fixed literals; only the
                            // action and the list-item name change with the tapped row.
                            screenName = "設定"
                            eventCategory = "設定"
                            eventAction = item.name
                            eventLabel = "not set"
                            listItemName = item.name
                        }
                        onClickItem(item.type, viewModel)
                    },
                )
            }
        }
    }

    /**
     * Opens the screen of a settings row. AuIdSetting opens the account screen when logged in and
     * starts login otherwise.
     */
    private fun onClickItem(type: SettingItem.Type, settingsViewModel: SettingsViewModel) {
        when (type) {
            SettingItem.Type.AuIdSetting -> {
                if (loginManager.isLoggedIn()) {
                    startActivity(Intent(this, AuIdSettingActivity::class.java))
                } else {
                    (application as? SmapassApplication)?.restartToVersionCheck(true, null)
                }
            }
            SettingItem.Type.AppSetting -> {
                // Starts the app through the launch manager with a default AppInfo instead of
                // opening an activity of this app.
                launchAppManager.launchApp(this, AppInfo())
            }
            SettingItem.Type.PushSetting -> {
                startActivity(Intent(this, PushSettingActivity::class.java))
            }
            SettingItem.Type.LocationSetting -> {
                startActivity(Intent(this, LocationSettingActivity::class.java))
            }
            SettingItem.Type.VideoAutoPlaySetting -> {
                startActivity(Intent(this, VideoAutoPlaySettingActivity::class.java))
            }
            SettingItem.Type.MusicAutoPlaySetting -> {
                startActivity(Intent(this, MusicAutoPlaySettingActivity::class.java))
            }
            SettingItem.Type.CacheDeleteSetting -> {
                // No activity opens here; the tap only sets the view model's showCacheDeleteDialog
                // flag to true.
                settingsViewModel.showCacheDeleteDialog.value = true
            }
            SettingItem.Type.FeatureSetting -> {
                // Only touches the manager; no screen is opened.
                featureManager
            }
            SettingItem.Type.ShowDevelopData -> {
                startActivity(Intent(this, DevelopDataActivity::class.java))
            }
        }
    }

    companion object
}
