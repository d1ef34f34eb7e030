/*
 * Fetches the user area, stores a geolocation derived from it, then sets the UI state to Finish.
 * With no auth cookie, or an area already set, it finishes without fetching.
 */
package com.lanretix.smartpass.ui.setup

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Geolocation
import com.lanretix.smartpass.core.model.UserArea

@Suppress("FunctionName", "ReturnCount")
internal suspend fun CheckVersionViewModel.getUserArea() {
    val authCookie = cookieManager.getAuthCookie()
    if (authCookie == null || appPreferences.isUserAreaSet()) {
        uiState.value = CheckVersionViewModel.UiState.Finish
        return
    }
    val result = userAreaRepository.fetchUserArea(authCookie)
    val geolocation = if (result is ApiResult.Success) {
        appPreferences.markUserAreaFetched()
        val userArea = result.data as UserArea
        getGeolocation(userArea)
    } else {
        // A failed fetch still saves this fixed fallback, and it does not mark the area fetched.
        Geolocation(98, 0.0, 0.0)
    }
    appPreferences.saveGeolocation(geolocation)
    uiState.value = CheckVersionViewModel.UiState.Finish
}
