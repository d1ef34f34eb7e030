package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties have no defaults, so a missing key fails decoding unless the Json instance treats
 * absent nullable fields as null. Unknown keys also fail unless ignored. "status" has no
 * SerialName and is read from the key "status".
 */
@Serializable
data class DailyCardResponse(
    val status: String?,
    @SerialName("daily_contents_info") val dailyContentsInfo: DailyContentsInfo?,
    @SerialName("labels") val labels: List<String>?,
    @SerialName("indexes") val indexes: List<Index>?,
    @SerialName("edit_description") val editDescriptions: List<EditDescription>?,
    @SerialName("location_setting") val locationSetting: LocationSetting?,
    @SerialName("static_card") val staticCards: List<StaticCard>?,
    @SerialName("weather_forecast") val weatherForecast: WeatherForecast?,
    @SerialName("weather_raincloudradar") val weatherRainCloudRadar: WeatherRainCloudRadar?,
    @SerialName("total_navi") val totalNavi: TotalNavi?,
    @SerialName("weather_heatstroke") val weatherHeatstroke: WeatherHeatstroke?,
    @SerialName("data_oazukari_info") val dataOazukariInfo: DataOazukariInfo?,
) {

    /**
     * "enable" and "api_access" are decoded as strings, not booleans, so callers must compare
     * their text.
     */
    @Serializable
    data class TotalNavi(
        @SerialName("enable") val enable: String?,
        @SerialName("id") val id: String?,
        @SerialName("title") val title: String?,
        @SerialName("description") val description: String?,
        @SerialName("light_icon") val lightIcon: String?,
        @SerialName("dark_icon") val darkIcon: String?,
        @SerialName("api_access") val apiAccess: String?,
        @SerialName("api_url") val apiUrl: String?,
        @SerialName("url") val url: String?,
        @SerialName("icon_img_url_light") val iconImgUrlLight: String?,
        @SerialName("icon_img_url_dark") val iconImgUrlDark: String?,
    )

    /**
     * Icons come in light and dark pairs.
     */
    @Serializable
    data class WeatherClothes(
        @SerialName("enable") val enable: String?,
        @SerialName("id") val id: String?,
        @SerialName("title") val title: String?,
        @SerialName("description") val description: String?,
        @SerialName("light_icon") val lightIcon: String?,
        @SerialName("dark_icon") val darkIcon: String?,
        @SerialName("url") val url: String?,
    )
}
