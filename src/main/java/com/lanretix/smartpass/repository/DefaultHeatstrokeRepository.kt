package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.LocationManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.HeatstrokeData
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject

/**
 * Default implementation of HeatstrokeRepository.
 *
 * Reads the stored geolocation from the preferences and passes its coordinates to the weather API.
 */
class DefaultHeatstrokeRepository @Inject constructor(
    private val appPrefs: AppPreferences,
    private val api: SmartpassApi,
) : HeatstrokeRepository {

    override suspend fun getHeatstrokeInfo(regionId: String): ApiResult<HeatstrokeData> {
        return try {
            // Without a stored location the default coordinates are used, so the request always
            // gets coordinates.
            val geoLocation = appPrefs.getGeolocation(LocationManager.instance)
            ApiResult.Success(api.getHeatstroke(regionId, geoLocation.latitude, geoLocation.longitude))
        } catch (exception: SmartpassApiException) {
            ApiResult.Error(exception)
        }
    }
}
