package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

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
    // Every element must be present in the payload, even when its value is null.
    @Serializable
    data class NaviInfo(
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

    // Every element must be present in the payload, even when its value is null.
    @Serializable
    data class StaticCard(
        val id: String?,
        val title: String?,
        val description: String?,
        @SerialName("light_icon")
        val lightIcon: String?,
        @SerialName("dark_icon")
        val darkIcon: String?,
        val url: String?
    )
}
