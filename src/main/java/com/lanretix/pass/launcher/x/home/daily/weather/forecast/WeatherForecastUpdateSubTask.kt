/*
 * Turns one daily-contents weather forecast entry into a display item, or into null when there is
 * nothing to show. A missing entry, a missing id or a disabled entry gives null before any network
 * call. When API access is off or there is no API URL, it returns an error item that uses the
 * entry's own icons. Otherwise it fetches the forecast, builds CDN icon URLs from the returned
 * `wx` code and resolves a place name from the returned coordinates. On an API error it reports to
 * analytics and returns an error item.
 */
package com.lanretix.pass.launcher.x.home.daily.weather.forecast

import android.net.Uri
import com.lanretix.pass.launcher.x.home.daily.TemperatureData
import com.lanretix.pass.launcher.x.home.daily.WeatherForecastErrorItem
import com.lanretix.pass.launcher.x.home.daily.WeatherForecastItem
import com.lanretix.pass.launcher.x.home.daily.WeatherForecastItems
import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.BuildConfig
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.location.GeocodingService
import com.lanretix.smartpass.repository.WeatherForecastRepository
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics
import javax.inject.Inject

class WeatherForecastUpdateSubTask @Inject constructor(
    private val repository: WeatherForecastRepository,
    private val geocodingService: GeocodingService,
    private val pontaShelfAnalytics: PontaShelfAnalytics
) {
    suspend fun buildForecastItem(forecast: DailyContents.WeatherForecast?): WeatherForecastItems? {
        if (forecast == null) return null
        // An entry without an id is dropped even if it is enabled, because every returned item
        // needs it.
        val itemId = forecast.id ?: return null
        val apiUrl = forecast.apiUrl
        val enable = forecast.enable()
        if (!enable) {
            return null
        }
        // Fallback path: no fetch is made, so this error item carries the entry's configured
        // icons.
        if (!forecast.isApiAccess || apiUrl.isNullOrEmpty()) {
            val imgUrl = forecast.run {
                // Both theme variants are required, so if either icon is null the item gets a null
                // image.
                if (iconImgUrlLight != null && iconImgUrlDark != null) {
                    ImageUrl(
                        light = iconImgUrlLight,
                        dark = iconImgUrlDark
                    )
                } else {
                    null
                }
            }
            return WeatherForecastErrorItem(
                imageUrl = imgUrl,
                id = itemId,
                title = forecast.title.orEmpty(),
                url = forecast.url
            )
        }
        // Only the Success and Error branches below are handled, and each yields an item, so a
        // fetched entry never returns null.
        val forecastResult = repository.fetchForecast(apiUrl)
        val item = when (forecastResult) {
            is ApiResult.Success -> {
                val title = forecast.title.orEmpty()
                val data = forecastResult.data
                // The icon file is named after the API's `wx` value, so `wx` = 3 gives
                // `.../weather_light/3.png` and `.../weather_dark/3.png` under the CDN base.
                val image = ImageUrl(
                    light = BuildConfig.WEATHER_CDN_BASE_URL + "ppass/images/daily/weather/weather_light/" + data.wx + ".png",
                    dark = BuildConfig.WEATHER_CDN_BASE_URL + "ppass/images/daily/weather/weather_dark/" + data.wx + ".png"
                )
                val url = forecast.url
                val temperature = data.temperature
                val maxTemperature = data.maxTemperature
                val minTemperature = data.minTemperature
                val wx = data.wx
                // The location name comes from the latitude and longitude in the API response, not
                // from the device position.
                val location =
                    geocodingService.reverseGeocode(
                        latitude = data.latitude,
                        longitude = data.longitude
                    )
                val temperatureData = TemperatureData(
                    locationName = location,
                    temperature = temperature,
                    maxTemperature = maxTemperature,
                    minTemperature = minTemperature,
                    wx = wx
                )
                WeatherForecastItem(
                    id = itemId,
                    title = title,
                    imageUrl = image,
                    url = url,
                    data = temperatureData
                )
            }

            is ApiResult.Error -> {
                val apiPath = Uri.parse(apiUrl).path ?: apiUrl
                pontaShelfAnalytics.sendApiErrorEvent(
                    shelfName = "デイリーツール",
                    apiPath = apiPath,
                    error = forecastResult.exception
                )
                // Unlike the fallback above, this item gets empty light and dark URLs rather than
                // a null image.
                WeatherForecastErrorItem(
                    imageUrl = ImageUrl("", ""),
                    id = itemId,
                    title = forecast.title.orEmpty(),
                    url = forecast.url
                )
            }
        }
        return item
    }
}
