/*
 * Turns the ultraviolet rays entry of the daily contents into no item, an error item, or a UV item
 * built from a repository fetch. requestItem first requires the entry to be within its display
 * period and enabled. It then requires location to be available, API access to be on and an API
 * URL to be present before it calls the repository. A failed fetch is reported to analytics with
 * the URL's path and then becomes an error item, so any call that reaches the network yields an
 * item.
 */
package com.lanretix.pass.launcher.x.home.daily.weather.uv

import android.net.Uri
import com.lanretix.pass.launcher.x.home.daily.WeatherUltravioletRaysErrorItem
import com.lanretix.pass.launcher.x.home.daily.WeatherUltravioletRaysItem
import com.lanretix.pass.launcher.x.home.daily.WeatherUltravioletRaysItems
import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.location.LocationPermissionManager
import com.lanretix.smartpass.location.isLocationAvailable
import com.lanretix.smartpass.repository.UvRepository
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics
import javax.inject.Inject

/**
 * Holds only injected dependencies and keeps no state, so each call of requestItem depends only on
 * its argument and on what the collaborators return.
 */
class UvUpdateSubTask @Inject constructor(
    private val repository: UvRepository,
    private val locationPermissionManager: LocationPermissionManager,
    private val pontaShelfAnalytics: PontaShelfAnalytics
) {

    /**
     * Returns null when contents or its id is missing, when the entry is outside its display
     * period, or when it is not enabled; in every other case it returns an item.
     */
    suspend fun requestItem(contents: DailyContents.WeatherUltravioletRays?): WeatherUltravioletRaysItems? {
        if (contents == null) return null
        val id = contents.id ?: return null

        // In the error item, isLocationError is true only when location is unavailable while API
        // access is on.
        val isLocationAvailable = locationPermissionManager.isLocationAvailable()
        val isApiAccess = contents.isApiAccess
        val apiUrl = contents.apiUrl
        val isDisplayPeriod = contents.isDisplayPeriod()
        val enable = contents.enable()
        // Either check alone hides the entry, and both come before the error branch, so an entry
        // outside its period never shows a location error and never triggers a fetch.
        return if (!isDisplayPeriod || !enable) {
            // 表示期間外
            null
        } else if (!isLocationAvailable || !isApiAccess || apiUrl.isNullOrEmpty()) {
            // エラー表示対象
            WeatherUltravioletRaysErrorItem(
                id = id,
                title = contents.title.orEmpty(),
                url = contents.url,
                imageUrl = if (contents.iconImgUrlLight != null && contents.iconImgUrlDark != null) {
                    // The icon is used only when both theme URLs are present; with just one of
                    // them, the error item carries no image at all.
                    ImageUrl(
                        light = contents.iconImgUrlLight,
                        dark = contents.iconImgUrlDark
                    )
                } else {
                    null
                },
                isLocationError = isLocationAvailable.not() && isApiAccess
            )
        } else {
            // APIを叩く
            when (val response = repository.fetchUvCount(apiUrl)) {
                is ApiResult.Success -> {
                    // The image file is picked by the raw uvIndex, while level is stored on its
                    // own field and no message is kept, for example a uvIndex of 5 selects 5.png
                    // in both the light and the dark folder.
                    WeatherUltravioletRaysItem(
                        id = id,
                        title = contents.title.orEmpty(),
                        imageUrl = ImageUrl(
                            light = "https://cdn.app.example/ppass/images/daily/weather/ultraviolet_rays_light/${response.data.uvIndex}.png",
                            dark = "https://cdn.app.example/ppass/images/daily/weather/ultraviolet_rays_dark/${response.data.uvIndex}.png"
                        ),
                        url = contents.url,
                        level = response.data.level
                    )
                }
                is ApiResult.Error -> {
                    // The path is what gets reported, with the full URL as a fallback when the
                    // parsed URI has no path.
                    val path = Uri.parse(apiUrl).path
                    pontaShelfAnalytics.sendApiErrorEvent(
                        "デイリーツール",
                        path ?: apiUrl,
                        response.exception
                    )
                    // isLocationError is false because this failure came from the API call, not
                    // from location.
                    WeatherUltravioletRaysErrorItem(
                        id = id,
                        title = contents.title.orEmpty(),
                        url = contents.url,
                        imageUrl = ImageUrl(light = "", dark = ""),
                        isLocationError = false
                    )
                }
            }
        }
    }
}
