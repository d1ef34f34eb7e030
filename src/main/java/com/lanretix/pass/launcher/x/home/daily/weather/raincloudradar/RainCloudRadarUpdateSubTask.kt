/*
 * Turns the rain cloud radar entry of the daily contents into one of three outcomes: no item, an
 * error item, or a radar item built from a repository fetch. requestItem picks the outcome from
 * the entry's enable flag, the location permission state, the entry's API access flag and its API
 * URL. It calls the repository only when all of these allow it. A failed fetch is first reported
 * to analytics and then turned into an error item, so any call that reaches the network ends in
 * either a radar item or an error item.
 */
package com.lanretix.pass.launcher.x.home.daily.weather.raincloudradar

import android.net.Uri
import com.lanretix.pass.launcher.x.home.daily.WeatherRainCloudRadarErrorItem
import com.lanretix.pass.launcher.x.home.daily.WeatherRainCloudRadarItem
import com.lanretix.pass.launcher.x.home.daily.WeatherRainCloudRadarItems
import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.location.LocationPermissionManager
import com.lanretix.smartpass.location.isLocationAvailable
import com.lanretix.smartpass.repository.RainCloudRadarRepository
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics
import javax.inject.Inject

/**
 * Holds only injected dependencies and keeps no state between calls, so requestItem can be called
 * again each time the contents are refreshed.
 */
class RainCloudRadarUpdateSubTask @Inject constructor(
    private val repository: RainCloudRadarRepository,
    private val locationPermissionManager: LocationPermissionManager,
    private val pontaShelfAnalytics: PontaShelfAnalytics
) {

    /**
     * Returns null when contents or its id is missing or when the entry is not enabled; in every
     * other case it returns an item.
     */
    suspend fun requestItem(contents: DailyContents.WeatherRainCloudRadar?): WeatherRainCloudRadarItems? {
        if (contents == null) return null
        val id = contents.id ?: return null

        // In the error item, isLocationError is true only when location is unavailable while API
        // access is on.
        val isLocationAvailable = locationPermissionManager.isLocationAvailable()
        val isApiAccess = contents.isApiAccess
        val apiUrl = contents.apiUrl
        val enable = contents.enable()
        // Enable is checked first, so a disabled entry yields null even when location or the API
        // URL is also missing, and no fetch is made.
        return if (!enable) {
            null
        } else if (!isLocationAvailable || !isApiAccess || apiUrl.isNullOrEmpty()) {
            // エラー表示対象
            WeatherRainCloudRadarErrorItem(
                id = id,
                title = contents.title.orEmpty(),
                url = contents.url,
                imageUrl = if (contents.iconImgUrlLight != null && contents.iconImgUrlDark != null) {
                    // An icon is set only when both the light and the dark URL are present; if
                    // either is null, the error item gets no image instead of a half-filled
                    // ImageUrl.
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
            when (val response = repository.fetchRainCloudRadar(apiUrl)) {
                is ApiResult.Success -> {
                    // The same level value from the response picks the image file for both themes,
                    // for example a level value of 3 selects 3.png in both the light and the dark
                    // folder, and the response title becomes the message.
                    WeatherRainCloudRadarItem(
                        id = id,
                        title = contents.title.orEmpty(),
                        imageUrl = ImageUrl(
                            light = "https://cdn.app.example/ppass/images/daily/weather/rain_light/${response.data.level.value}.png",
                            dark = "https://cdn.app.example/ppass/images/daily/weather/rain_dark/${response.data.level.value}.png"
                        ),
                        url = contents.url,
                        level = response.data.level,
                        message = response.data.title
                    )
                }
                is ApiResult.Error -> {
                    // Only the path of the API URL goes to analytics; if parsing yields no path,
                    // the whole URL is sent instead.
                    val path = Uri.parse(apiUrl).path
                    pontaShelfAnalytics.sendApiErrorEvent(
                        "デイリーツール",
                        path ?: apiUrl,
                        response.exception
                    )
                    // isLocationError is false because this failure came from the API call, not
                    // from location.
                    WeatherRainCloudRadarErrorItem(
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
