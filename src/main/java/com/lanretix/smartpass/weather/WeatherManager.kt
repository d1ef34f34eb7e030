/*
 * Starts weather data fetches on a main-thread supervisor scope, reacting both to last-location
 * emissions and to explicit refresh calls. Both paths run refreshWith, which loads the device
 * list. When the list is non-empty, it records the location-permission state as an analytics user
 * property if this device is listed. It requests alerts when the device is missing or its token
 * differs, and sends coordinates when location is available. sendLocationToWeather cancels any
 * earlier location request before launching a new one.
 */
package com.lanretix.smartpass.weather

import android.app.Application
import android.content.Context
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.GeolocationCoordinates
import com.lanretix.smartpass.core.model.WeatherUserInfo
import com.lanretix.smartpass.location.LocationPermissionManager
import com.lanretix.smartpass.location.isLocationAvailable
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.WeatherRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 天気関連データの取得・更新トリガーを管理するクラス。
 */
@Singleton
class WeatherManager @Inject constructor(
    private val application: Application,
    private val appPrefs: AppPreferences,
    private val weatherRepository: WeatherRepository,
    private val locationPermissionManager: LocationPermissionManager,
    private val reproManager: ReproManager,
) {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the scope, so the init
     * collector and later refreshes keep running.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Holds the latest location request so that the next call can cancel it.
     */
    private var locationJob: Job? = null

    init {
        // LastLocation の変更を監視
        scope.launch {
            // collect suspends for the life of the scope. Each non-null emission triggers a full
            // refresh using that location, and null emissions are ignored.
            locationPermissionManager.getLastLocation().collect { location ->
                if (location != null) {
                    refreshWith {
                        GeolocationCoordinates(
                            isAvailable = true,
                            latitude = location.latitude,
                            longitude = location.longitude
                        )
                    }
                }
            }
        }
    }

    fun deleteDeviceToken(vtkt: String) {
        // The launched fetch's result is discarded.
        scope.launch { weatherRepository.fetchWeatherByArea(vtkt) }
    }

    /**
     * WeatherManager の更新を行うために、ユーザー情報を取得する
     */
    fun refresh() {
        refreshWith {
            // Reads the current value only once. If it is null, getLatLon returns null and the
            // location step is skipped.
            locationPermissionManager.getLastLocation().value?.let { location ->
                GeolocationCoordinates(
                    isAvailable = true,
                    latitude = location.latitude,
                    longitude = location.longitude
                )
            }
        }
    }

    /**
     * getLatLon is invoked lazily, only after a non-empty device list is fetched and location is
     * available.
     */
    private fun refreshWith(getLatLon: () -> GeolocationCoordinates?) {
        scope.launch {
            val devicesResponse = weatherRepository.fetchCurrentWeather()
            // An error is treated as an empty list, so nothing further happens.
            val devices = when (devicesResponse) {
                is ApiResult.Error -> emptyList()
                is ApiResult.Success -> devicesResponse.data.devices
            }
            if (!devices.isEmpty()) {
                check(devices.isNotEmpty())

                val reproDeviceId = reproManager.deviceId
                val deviceToken = appPrefs.deviceId
                val isLocationAvailable = locationPermissionManager.isLocationAvailable()
                // The current device is found by matching the analytics deviceId against each
                // listed deviceId.
                val currentDevice = devices.firstOrNull { it.deviceId == reproDeviceId }

                if (currentDevice != null) {
                    updateWeatherLocationState(
                        application,
                        isLocationAvailable
                    )
                }

                // For example, if the stored token is "a" and the listed token is "b", alerts are
                // fetched with "a". A null stored token is sent as an empty string.
                if (currentDevice == null ||
                    currentDevice.deviceToken != deviceToken
                ) {
                    weatherRepository.fetchWeatherAlerts(deviceToken.orEmpty())
                }
                // 位置情報が許可されている場合のみ位置情報の更新を行う
                if (isLocationAvailable) {
                    val latLon = getLatLon()
                    if (latLon != null) {
                        sendLocationToWeather(latLon.latitude, latLon.longitude)
                    }
                }
            }
        }
    }

    /**
     * 緯度・経度から天気情報を更新する
     */
    fun sendLocationToWeather(latitude: Double, longitude: Double) {
        locationJob?.cancel()
        locationJob = scope.launch {
            weatherRepository.fetchWeatherByLocation(
                latitude,
                longitude
            )
        }
    }

    companion object {
        fun updateWeatherLocationState(context: Context, enabled: Boolean) {
            val userProperty = AnalyticsComponent.getInstance(context).reproUserProperty
            // Enabled is stored as 1 and disabled as 0.
            userProperty.setStateWeatherLocation(if (enabled) 1 else 0)
        }
    }
}
