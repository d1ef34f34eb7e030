/*
 * Fetches UV data for a member at the geolocation stored in AppPreferences, returning it as an
 * ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.LocationManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.UvData
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject

class DefaultUvRepository @Inject constructor(
    private val appPrefs: AppPreferences,
    private val api: SmartpassApi
) : UvRepository {

    override suspend fun fetchUvCount(memberId: String): ApiResult<UvData> {
        return try {
            // This lookup sits inside the try, but only a SmartpassApiException is turned into an
            // Error; any other exception from it or from getUv propagates.
            val loc = appPrefs.getGeolocation(LocationManager.instance)
            ApiResult.Success(api.getUv(memberId, loc.latitude, loc.longitude))
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }
}
