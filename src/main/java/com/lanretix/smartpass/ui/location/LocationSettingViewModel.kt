/*
 * Backs the location setting screen by exposing the permission state held by
 * LocationPermissionManager and turning list and dialog taps into actions plus analytics events.
 * The rationale dialog's visibility is a MutableState<Boolean> owned by the caller and passed into
 * each handler, and navigation is passed in as callbacks. Each handler first changes the dialog
 * flag or runs the callback, then logs the tap. List taps and dialog taps go to two different
 * event types, each with fixed screen and category strings.
 */
package com.lanretix.smartpass.ui.location

import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.smartpass.location.LocationPermissionManager
import com.lanretix.smartpass.location.LocationPermissionState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class LocationSettingViewModel @Inject constructor(
    val application: Application,
    private val locationManager: LocationPermissionManager,
    val analyticsManager: AnalyticsManager
) : ViewModel() {

    /**
     * Returns the Application itself, so a caller that keeps this context holds no reference to an
     * activity.
     */
    val context: Context get() = application

    /**
     * This is the manager's own flow, not a copy, so reading value gives the state at the moment
     * of the read.
     */
    val locationState: StateFlow<LocationPermissionState> = locationManager.state

    val rationaleDialogAnalytics = DeviceLocationRationaleDialogAnalytics(application)

    var hasShownRationale = false

    /**
     * Re-reads the permission and provider state, so a change made in system settings shows.
     */
    fun updateLocationPermissionState() {
        locationManager.refreshState()
    }

    /**
     * Only ProviderDisabled opens the device-location dialog, and only NoPermission goes to the
     * app setting. Enabled does nothing here, but the tap is still logged.
     */
    fun setAppLocation(showDeviceLocationRationaleDialog: MutableState<Boolean>, onClickAppLocationSetting: () -> Unit) {
        // Reads the current value once, so the branch follows whatever state the manager last
        // published.
        when (locationState.value) {
            LocationPermissionState.ProviderDisabled -> showDeviceLocationRationaleDialog.value = true
            LocationPermissionState.NoPermission -> onClickAppLocationSetting()
            LocationPermissionState.Enabled -> {}
        }
        sendListItemTap(application.getString(R.string.location_setting_set_title))
    }

    /**
     * Clearing goes through the app setting, where the permission is revoked.
     */
    fun clearAppLocation(onClickAppLocationSetting: () -> Unit) {
        onClickAppLocationSetting()
        // The tap is logged after the callback returns, with the clear-setting string as its
        // label.
        sendListItemTap(application.getString(R.string.location_setting_clear_setting))
    }

    fun onClickCancelLocation(showDeviceLocationRationaleDialog: MutableState<Boolean>) {
        showDeviceLocationRationaleDialog.value = false
        sendDialogTap(rationaleDialogAnalytics.application.getString(R.string.common_close))
    }

    /**
     * The rationale dialog is dismissed before the device setting opens.
     */
    fun onClickDeviceLocationSetting(
        showDeviceLocationRationaleDialog: MutableState<Boolean>,
        onClickDeviceLocationSetting: () -> Unit,
    ) {
        showDeviceLocationRationaleDialog.value = false
        onClickDeviceLocationSetting()
        sendDialogTap(application.getString(R.string.common_move_to_setting))
    }

    /**
     * The label fills both eventLabel and listItemName, while screen name, category and action are
     * the same fixed string for every list tap.
     */
    private fun sendListItemTap(label: String) {
        AnalyticsComponent.getInstance(application).firebaseEvent.send(FirebaseAnalyticsCustomEvent.ListItemTap) {
            screenName = "位置情報設定"
            eventCategory = "位置情報設定"
            eventAction = "位置情報設定"
            eventLabel = label
            listItemName = label
        }
    }

    /**
     * The label is copied into eventLabel, buttonName and buttonLabel. The remaining fields are
     * fixed, so every dialog tap sent from this class names the same dialog and action.
     */
    private fun sendDialogTap(label: String) {
        AnalyticsComponent.getInstance(application).firebaseEvent.send(FirebaseAnalyticsCustomEvent.SmpsDialogTap) {
            screenName = "位置情報設定"
            eventCategory = "位置情報設定ダイアログ"
            eventAction = "許諾ダイアログ（端末位置情報設定_Android）"
            eventLabel = label
            buttonName = label
            buttonLabel = label
            dialogName = "端末位置情報許諾促進ダイアログ（Android）"
        }
    }
}
