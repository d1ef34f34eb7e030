package com.lanretix.smartpass.ui.location

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.location.LocationPermissionManager
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class LocationSettingActivity : Hilt_LocationSettingActivity() {

    companion object

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var locationPermissionManager: LocationPermissionManager

    internal val viewModel: LocationSettingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate so the window is configured before any
        // content is set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            SmartpassTheme {
                // Kinds 0, 1 and 2 pick back, the device location settings and the app's
                // location permission in LocationSettingActionHandler.
                LocationSettingScreen(
                    viewModel = viewModel,
                    onClickBack = LocationSettingActionHandler(this, 0),
                    onClickDeviceLocationSetting = LocationSettingActionHandler(this, 1),
                    onClickAppLocationSetting = LocationSettingActionHandler(this, 2),
                )
            }
        }
    }

    /**
     * The launcher is registered as a property initializer because registration has to happen
     * before the activity is started. Fine and coarse location are requested together, so the user
     * may grant only approximate location. The answer is only logged: the screen re-reads the
     * permission when it resumes.
     */
    internal val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        // Counts as denied unless at least one permission was granted, so an empty result is
        // logged as Deny.
        val denied = result.values.none { it }
        AnalyticsComponent.getInstance(viewModel.context).firebaseEvent.locationSettings.onOsDialogTap(
            "位置情報設定",
            if (denied) {
                FirebaseAnalyticsEventComponent.LocationDialogButton.Deny
            } else {
                FirebaseAnalyticsEventComponent.LocationDialogButton.Accept
            },
        )
    }
}
