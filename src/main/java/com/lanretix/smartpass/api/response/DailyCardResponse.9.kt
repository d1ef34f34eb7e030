package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the JSON decodes to null instead of
 * failing, unlike the fields of WeatherHeatstroke. Only weatherHeatstroke is mapped from a
 * snake_case key; every other JSON key must match its property name exactly.
 */
@Serializable
data class DailyCardResponse(
    val status: String? = null,
    val dailyContentsInfo: DailyContentsInfo? = null,
    val cardIds: List<String>? = null,
    val indexes: List<Index>? = null,
    val editDescriptions: List<EditDescription>? = null,
    val locationSetting: LocationSetting? = null,
    val staticCards: List<StaticCard>? = null,
    val weatherForecast: WeatherForecast? = null,
    val weatherRainCloudRadar: WeatherRainCloudRadar? = null,
    val totalNavi: TotalNavi? = null,
    @SerialName("weather_heatstroke")
    val weatherHeatstroke: WeatherHeatstroke? = null,
    val naviInfo: NaviInfo? = null,
    val dataOazukariInfo: DataOazukariInfo? = null,
) {
    // All fields are required keys in the JSON, though each value may be null.
    @Serializable
    data class WeatherHeatstroke(
        val enable: String?,
        val id: String?,
        val title: String?,
        val description: String?,
        @SerialName("light_icon")
        val lightIcon: String?,
        @SerialName("dark_icon")
        val darkIcon: String?,
        @SerialName("display_period")
        val displayPeriod: DisplayPeriod?,
        @SerialName("api_access")
        val apiAccess: String?,
        @SerialName("api_url")
        val apiUrl: String?,
        val url: String?,
        @SerialName("icon_img_url_light")
        val iconImgUrlLight: String?,
        @SerialName("icon_img_url_dark")
        val iconImgUrlDark: String?,
    )
}
