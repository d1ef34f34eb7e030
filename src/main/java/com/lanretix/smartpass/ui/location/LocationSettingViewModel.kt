package com.lanretix.smartpass.ui.location

import android.app.Application
import androidx.lifecycle.ViewModel
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.smartpass.location.LocationPermissionManager
import com.lanretix.smartpass.location.LocationPermissionState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class LocationSettingViewModel @Inject constructor(
    private val application: Application,
    private val locationManager: LocationPermissionManager,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    /**
     * This is the manager's own StateFlow, exposed unchanged, with no copy or mapping.
     */
    val locationState: StateFlow<LocationPermissionState> = locationManager.state

    private val rationaleDialogAnalytics = DeviceLocationRationaleDialogAnalytics(application)

    /**
     * This is a plain field, not state. Changing it triggers no recomposition. It survives
     * configuration changes with the ViewModel but is lost when the process is killed.
     */
    var hasShownRationale = false
}
