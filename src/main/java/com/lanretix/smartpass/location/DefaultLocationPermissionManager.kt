/*
 * Tracks whether the device can supply a location, meaning the location service is on and
 * permission is granted, and fetches a fresh high-accuracy fix through the fused location client.
 * permissionState is computed at construction and recomputed only by refreshState, so state
 * changes only after refreshState is called, for example when the user returns from settings.
 * getCurrentLocation checks availability first and then stores each fetched result, null included,
 * into lastLocation, which getLastLocation exposes as a read-only flow.
 */
package com.lanretix.smartpass.location

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.tasks.await

/**
 * LocationPermissionManager の実装.
 */
@Singleton
internal class DefaultLocationPermissionManager @Inject constructor(
    private val application: Application,
) : LocationPermissionManager {

    private val permissionState: MutableStateFlow<LocationPermissionState> = MutableStateFlow(
        when {
            // The provider check runs first, so with the service off and no permission granted the
            // state is ProviderDisabled.
            !isProviderEnabled() -> LocationPermissionState.ProviderDisabled
            !hasLocationPermission() -> LocationPermissionState.NoPermission
            else -> LocationPermissionState.Enabled
        },
    )
    /**
     * Starts as null and holds whatever the latest getCurrentLocation fetch returned, null
     * included.
     */
    private val lastLocation = MutableStateFlow<Location?>(null)

    /**
     * 状態をチェック.
     */
    override fun refreshState() {
        permissionState.value = when {
            !isProviderEnabled() -> LocationPermissionState.ProviderDisabled
            !hasLocationPermission() -> LocationPermissionState.NoPermission
            else -> LocationPermissionState.Enabled
        }
    }

    /**
     * アプリの設定画面の Intent を作成.
     */
    override fun createAppSettingsIntent(): Intent {
        val uri = Uri.parse("package:com.example.android.smartpass")
        return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
    }

    /**
     * 現在地を取得.
     */
    override fun getLastLocation(): StateFlow<Location?> {
        return lastLocation
    }

    /**
     * A SecurityException becomes a null result; other exceptions propagate to the caller.
     */
    @Suppress("TooGenericExceptionCaught")
    private suspend fun getLocation(): Location? = try {
        val cancellationTokenSource = CancellationTokenSource()
        // Passing the token source to await cancels the location request if the awaiting coroutine
        // is cancelled.
        LocationServices.getFusedLocationProviderClient(application)
            .getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.token)
            .await(cancellationTokenSource)
    } catch (e: SecurityException) {
        null
    }

    /**
     * 端末現在地のジオロケーション取得の可否.
     */
    override fun hasLocationPermission(): Boolean {
        // Either a fine or a coarse grant counts, so approximate-only permission still yields
        // true.
        return (
            ContextCompat.checkSelfPermission(
                application,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    application,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ) == PackageManager.PERMISSION_GRANTED
            )
    }

    /**
     * 端末位置情報サービスの利用可否.
     */
    override fun isProviderEnabled(): Boolean {
        return LocationManagerCompat
            .isLocationEnabled(application.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    }

    /**
     * 端末現在地のジオロケーションを取得.
     */
    override suspend fun getCurrentLocation(): Location? {
        // When the service is off or permission is missing, this returns null without calling the
        // location client and leaves lastLocation unchanged.
        if (!isLocationAvailable()) return null
        return getLocation().also { lastLocation.value = it }
    }

    /**
     * 端末位置情報サービスの設定画面の Intent を作成.
     */
    override fun createLocationSettingsIntent(): Intent {
        return Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    }

    override val state: StateFlow<LocationPermissionState>
        get() = permissionState
}
