/*
 * Turns each permission state into title text: null unless the state is Enabled, otherwise the
 * title before and after updating the stored location.
 */
package com.lanretix.smartpass.ui.home

import android.location.Geocoder
import com.lanretix.smartpass.location.LocationPermissionState
import kotlinx.coroutines.flow.FlowCollector

internal class LocationTransformCollector(
    private val collector: FlowCollector<String?>,
    private val viewModel: TabOsusumeViewModel
) : FlowCollector<LocationPermissionState> {

    // Emits the current text first, then again after the location has been refreshed.
    override suspend fun emit(value: LocationPermissionState) {
        // Any state other than Enabled emits one null and skips the location fetch.
        if (value != LocationPermissionState.Enabled) {
            collector.emit(null)
            return
        }

        collector.emit(viewModel.abbreviateTitle())

        val latLon = viewModel.locationPermissionManager.getCurrentLocation()
        // The Geocoder is built on viewModel.application for the location update.
        viewModel.appPreferences.updateLocationInfo(Geocoder(viewModel.application), latLon)

        collector.emit(viewModel.abbreviateTitle())
    }
}
