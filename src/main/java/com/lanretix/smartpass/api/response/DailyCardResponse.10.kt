package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Top-level daily card payload. Every field defaults to null, so any key missing from the JSON
 * decodes as null rather than failing. Keys here match their camelCase property names, unlike the
 * snake_case names in the nested radar card.
 */
@Serializable
class DailyCardResponse(
    val title: String? = null,
    val dailyContentsInfo: DailyContentsInfo? = null,
    val labels: List<String>? = null,
    val indexes: List<Index>? = null,
    val editDescriptions: List<EditDescription>? = null,
    val locationSetting: LocationSetting? = null,
    val staticCards: List<StaticCard>? = null,
    val weatherForecast: WeatherForecast? = null,
    val weatherRainCloudRadar: WeatherRainCloudRadar? = null,
    val totalNavi: TotalNavi? = null,
    val weatherHeatstroke: WeatherHeatstroke? = null,
    val dataOazukariInfo: DataOazukariInfo? = null
) {
    // Rain cloud radar card; every key must be present in the JSON, though its value may be null.
    @Serializable
    data class WeatherRainCloudRadar(
        val enable: String?,
        val id: String?,
        val title: String?,
        val description: String?,
        @SerialName("light_icon")
        val lightIcon: String?,
        @SerialName("dark_icon")
        val darkIcon: String?,
        @SerialName("api_access")
        val apiAccess: String?,
        @SerialName("api_url")
        val apiUrl: String?,
        val url: String?,
        @SerialName("icon_img_url_light")
        val iconImgUrlLight: String?,
        @SerialName("icon_img_url_dark")
        val iconImgUrlDark: String?
    )
}
