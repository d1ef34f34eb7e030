/*
 * Fetches the device record from SmartpassApi and copies its location-permission-asked flag into
 * AppPreferences, reporting the outcome as an ApiResult.
 */
package com.lanretix.pass.launcher.http.smartpass

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject

class DefaultDeviceRepository @Inject constructor(
    private val appPrefs: AppPreferences,
    private val api: SmartpassApi
) : DeviceRepository {

    /**
     * The preference is written only after getDevice returns. Only SmartpassApiException becomes
     * ApiResult.Error, and any other exception propagates to the caller.
     */
    override suspend fun refresh(): ApiResult<Unit> =
        try {
            with(api) {
                val device = getDevice()
                appPrefs.locationPermissionAsked = device.isLocationPermissionAsked
                ApiResult.Success(Unit)
            }
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
}
