package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable so a JSON null in any section decodes without error; callers must handle
 * each null.
 */
@Serializable
data class DailyCardResponse(
    @SerialName("title")
    val title: String?,
    @SerialName("daily_contents_info")
    val dailyContentsInfo: DailyContentsInfo?,
    @SerialName("weather_rain_cloud_radar")
    val weatherRainCloudRadar: WeatherRainCloudRadar?,
    @SerialName("data_oazukari_info")
    val dataOazukariInfo: DataOazukariInfo?,
) {
    /**
     * Holds separate light and dark image values; either may be null.
     */
    @Serializable
    data class DailyContentsInfo(
        @SerialName("img_light")
        val imgLight: String?,
        @SerialName("img_dark")
        val imgDark: String?,
    )

}
