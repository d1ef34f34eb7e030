/*
 * Carries out one of three actions on the location settings screen, chosen by kind when the object
 * is invoked. Kind 0 sends a back-button analytics event and passes the back press to the
 * activity's dispatcher. Kind 1 opens the intent that locationPermissionManager builds for
 * location settings. Any other kind either shows the OS permission dialog through the activity's
 * permissionLauncher or opens the app settings screen.
 */
package com.lanretix.smartpass.ui.location

import android.Manifest
import androidx.core.app.ActivityCompat
import com.lanretix.pass.launcher.common.LocationManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent

class LocationSettingActionHandler(
    val activity: LocationSettingActivity,
    val kind: Int,
): () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val context = activity.applicationContext
                // Accessing the view model makes sure it is created before the event is sent
                activity.viewModel
                AnalyticsComponent.sendBackButtonEvent(context, "位置情報設定")
                activity.onBackPressedDispatcher.onBackPressed()
            }
            1 -> {
                activity.startActivity(activity.locationPermissionManager.createLocationSettingsIntent())
            }
            else -> {
                val locationManager = LocationManager.instance

                // The OS dialog is shown only when neither permission calls for a rationale and
                // hasLocationPermission is false; otherwise the user is sent to app settings.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && !locationManager.hasLocationPermission()
                ) {
                    val viewModel = activity.viewModel
                    val firebaseEvent = AnalyticsComponent.getInstance(viewModel.context).firebaseEvent
                    // The dialog impression is logged before the launch, so it is recorded even if
                    // the request later fails.
                    firebaseEvent.locationSettings.onOsDialogImp("位置情報設定")

                    val locationPermission = arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                    // Fine and coarse are requested together in one launch, so a single result
                    // holds both grants.
                    activity.permissionLauncher.launch(locationPermission)
                } else {
                    activity.startActivity(activity.locationPermissionManager.createAppSettingsIntent())
                }
            }
        }
    }
}
