package com.lanretix.smartpass.ui.location

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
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

    private val viewModel: LocationSettingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate so the window is configured before any
        // content is set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            SmartpassTheme {
                val locationSettingViewModel = viewModel
                // Fine and coarse location are requested together, so the user may grant only
                // approximate location.
                LocationSettingScreen(
                    viewModel = locationSettingViewModel,
                    onRequestPermission = {
                        permissionLauncher.launch(
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        )
                    },
                    onNavigateToAppSettings = {
                        startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", packageName, null)
                            )
                        )
                    },
                    onDismissDialog = {
                        finish()
                    },
                )
            }
        }
    }

    /**
     * The launcher is registered as a property initializer because registration has to happen
     * before the activity is started. The callback ignores the result and finishes whether or not
     * anything was granted.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) {
        finish()
    }
}
