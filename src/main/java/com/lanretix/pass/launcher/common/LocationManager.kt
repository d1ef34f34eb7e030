/*
 * Checks whether location can be used and reports that state to ReproManager, through one shared
 * instance held in the companion. Its lateinit fields start unset and must be assigned before the
 * first call: context for the two checks and reproManager for reporting. Reading an unset one
 * throws UninitializedPropertyAccessException. A caller can pass the result of isLocationEnabled
 * straight to reportLocationState.
 */
package com.lanretix.pass.launcher.common

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.lanretix.smartpass.repository.NetworkRepository

class LocationManager {
    private val handler = Handler(Looper.getMainLooper())

    lateinit var context: Context

    lateinit var reproManager: ReproManager

    lateinit var networkRepository: NetworkRepository
    lateinit var fusedLocationClient: FusedLocationProviderClient

    fun isLocationEnabled(): Boolean {
        // Without fine or coarse permission this returns false and never asks the system service.
        // With either permission, the GPS provider or the network provider being on is enough.
        if (hasLocationPermission()) {
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
            return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
        }
        return false
    }

    fun hasLocationPermission(): Boolean {
        val fineLocationPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val coarseLocationPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        return when {
            // Either grant is enough, so coarse permission alone still counts as having location
            // permission.
            fineLocationPermission == PackageManager.PERMISSION_GRANTED -> true
            coarseLocationPermission == PackageManager.PERMISSION_GRANTED -> true
            else -> false
        }
    }

    fun reportLocationState(isLocationEnabled: Boolean) {
        // The segment value is numeric: enabled sends 1 and disabled sends 0, under the key
        // State_location.
        val locationStatus = if (isLocationEnabled) 1 else 0
        reproManager.setSegment(locationStatus, "State_location")
    }


    companion object {
        /**
         * The lint warning is suppressed because this process-wide instance keeps a Context in its
         * context field.
         */
        @SuppressLint("StaticFieldLeak")
        val instance = LocationManager()
    }
}
