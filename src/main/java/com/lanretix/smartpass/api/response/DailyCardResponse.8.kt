package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every section is nullable, so callers must handle a null value for each card type.
 */
@Serializable
data class DailyCardResponse(
    val title: String?,
    val dailyContentsInfo: DailyContentsInfo?,
    val labels: List<String>?,
    val indexes: List<Index>?,
    val editDescriptions: List<EditDescription>?,
    val locationSetting: LocationSetting?,
    val staticCards: List<StaticCard>?,
    val weatherForecast: WeatherForecast?,
    val weatherRainCloudRadar: WeatherRainCloudRadar?,
    val totalNavi: TotalNavi?,
    val weatherHeatstroke: WeatherHeatstroke?,
    val dataOazukariInfo: DataOazukariInfo?,
) {

    @Serializable
    data class WeatherForecast(
        val enable: String?,
        val id: String?,
        val title: String?,
        val description: String?,
        @SerialName("light_icon") val lightIcon: String?,
        @SerialName("dark_icon") val darkIcon: String?,
        @SerialName("api_access") val apiAccess: String?,
        @SerialName("api_url") val apiUrl: String?,
        val url: String?,
        @SerialName("icon_img_url_light") val iconImgUrlLight: String?,
        @SerialName("icon_img_url_dark") val iconImgUrlDark: String?,
    )

}
