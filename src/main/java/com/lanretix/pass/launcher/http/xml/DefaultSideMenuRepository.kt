/*
 * Fetches the side-menu XML through the API and parses it into a SideMenuResponse. A successful
 * result is cached as JSON in preferences under "SideMenuXml", and the outcome is returned as an
 * ApiResult.
 */
package com.lanretix.pass.launcher.http.xml

import android.app.Application
import com.google.gson.Gson
import com.lanretix.pass.launcher.preference.PreferenceUtil
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartPassApi
import com.lanretix.smartpass.api.SmartpassApiException

class DefaultSideMenuRepository(
    private val application: Application,
    private val api: SmartPassApi
) : SideMenuRepository {

    override suspend fun loadSideMenuResponse(): ApiResult<SideMenuResponse> {
        return try {
            val invocation = api.getSideMenuXml()
            // Any parse error is wrapped as InvalidResponse so the outer catch turns it into a
            // Failure.
            val result = try {
                SideMenuResponse(invocation)
            } catch (t: Throwable) {
                throw SmartpassApiException.InvalidResponse(t)
            }
            // The cache is written only after parsing succeeds, so a bad response leaves the
            // previous cached value in place.
            val jsonString = Gson().toJson(result)
            with(PreferenceUtil.getPreferences(application)) {
                edit().putString("SideMenuXml", jsonString).apply()
            }
            ApiResult.Success(result)
        } catch (e: SmartpassApiException) {
            ApiResult.Failure(e)
        }
    }

}
