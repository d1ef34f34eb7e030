/*
 * Reads the stored geolocation from preferences and requests rain-cloud radar data for that
 * latitude and longitude, wrapping the response in ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.LocationManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.RainCloudRadarData
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject

/**
 * [RainCloudRadarRepository] interface implementation.
 */
class DefaultRainCloudRadarRepository @Inject constructor(
    private val appPrefs: AppPreferences,
    private val api: SmartpassApi
): RainCloudRadarRepository {
    override suspend fun fetchRainCloudRadar(radarType: String): ApiResult<RainCloudRadarData> {
        return try {
            // The preference read and the API call both sit inside the try, but only a
            // SmartpassApiException becomes ApiResult.Error; anything else thrown by either step
            // reaches the caller.
            val geolocation = appPrefs.getGeolocation(LocationManager.instance)
            val result = api.getRainCloudRadar(radarType, geolocation.latitude, geolocation.longitude)
            ApiResult.Success(result)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }
}
