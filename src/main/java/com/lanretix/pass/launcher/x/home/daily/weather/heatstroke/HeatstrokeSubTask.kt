/*
 * Turns one daily-contents heatstroke entry into a display item, or into null. Entries that are
 * missing, have no id, fall outside their display period or are disabled give null. Without
 * location permission, without API access or without an API URL, it returns an error item built
 * from the entry's own icons and flags whether missing permission was the cause. Otherwise it
 * fetches the heatstroke level and picks a CDN icon for that level. On an API error it reports to
 * analytics and returns an error item with empty image URLs.
 */
package com.lanretix.pass.launcher.x.home.daily.weather.heatstroke

import android.net.Uri
import com.lanretix.pass.launcher.x.home.daily.WeatherHeatstrokeErrorItem
import com.lanretix.pass.launcher.x.home.daily.WeatherHeatstrokeItem
import com.lanretix.pass.launcher.x.home.daily.WeatherHeatstrokeItems
import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.BuildConfig
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.location.LocationPermissionManager
import com.lanretix.smartpass.location.isLocationAvailable
import com.lanretix.smartpass.repository.HeatstrokeRepository
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics
import javax.inject.Inject

class HeatstrokeSubTask @Inject constructor(
    private val repository: HeatstrokeRepository,
    private val locationPermissionManager: LocationPermissionManager,
    private val pontaShelfAnalytics: PontaShelfAnalytics
) {
    suspend fun buildHeatstrokeItem(heatstroke: DailyContents.WeatherHeatstroke?): WeatherHeatstrokeItems? {
        if (heatstroke == null) return null
        val itemId = heatstroke.id ?: return null
        // Permission is read before the period and enable checks, so it is queried even for
        // entries that are then dropped.
        val isLocationAvailable = locationPermissionManager.isLocationAvailable()
        val isApiAccess = heatstroke.isApiAccess
        val apiUrl = heatstroke.apiUrl
        if (!heatstroke.isDisplayPeriod() || !heatstroke.enable()) {
            return null
        }
        // If any of these three conditions fails, no fetch is made.
        if (!isLocationAvailable || !isApiAccess || apiUrl.isNullOrEmpty()) {
            return WeatherHeatstrokeErrorItem(
                id = itemId,
                title = heatstroke.title.orEmpty(),
                url = heatstroke.url,
                imageUrl = heatstroke.run {
                    // Both icon variants must be set, otherwise the image is null.
                    if (iconImgUrlLight != null && iconImgUrlDark != null) {
                        ImageUrl(
                            light = iconImgUrlLight,
                            dark = iconImgUrlDark
                        )
                    } else {
                        null
                    }
                },
                // Set only when the missing location permission is what kept the API from being used
                isLocationError = !isLocationAvailable && isApiAccess
            )
        }
        // Despite its name, `levelKey` holds the whole API result, not the level itself.
        val levelKey = repository.getHeatstrokeInfo(apiUrl)
        return when (levelKey) {
            is ApiResult.Success -> {
                // The level's `value` picks the icon, so a value of 2 gives
                // `new_heatstroke_light/2.png` and `new_heatstroke_dark/2.png`.
                val level = levelKey.data.level
                WeatherHeatstrokeItem(
                    id = itemId,
                    title = heatstroke.title.orEmpty(),
                    imageUrl = ImageUrl(
                        light = BuildConfig.WEATHER_CDN_BASE_URL + "ppass/images/daily/weather/new_heatstroke_light/${level.value}.png",
                        dark = BuildConfig.WEATHER_CDN_BASE_URL + "ppass/images/daily/weather/new_heatstroke_dark/${level.value}.png"
                    ),
                    url = heatstroke.url,
                    level = level,
                )
            }

            is ApiResult.Error -> {
                // The path is reported instead of the full URL, and the full URL is used when
                // parsing yields no path.
                val apiPath = Uri.parse(apiUrl).path ?: apiUrl
                pontaShelfAnalytics.sendApiErrorEvent(
                    shelfName = "デイリーツール",
                    apiPath = apiPath,
                    error = levelKey.exception
                )
                // `isLocationError` is false here because reaching the fetch means location was
                // available.
                WeatherHeatstrokeErrorItem(
                    id = itemId,
                    title = heatstroke.title.orEmpty(),
                    url = heatstroke.url,
                    imageUrl = ImageUrl("", ""),
                    isLocationError = false
                )
            }
        }
    }
}
