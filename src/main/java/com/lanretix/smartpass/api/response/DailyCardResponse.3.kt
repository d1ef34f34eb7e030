package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable but has no default, so a missing key still fails decoding unless the
 * Json instance relaxes that. Only dataOazukariInfo has a SerialName; the other property names are
 * the JSON keys themselves, so renaming one changes what is read.
 */
@Serializable
data class DailyCardResponse(
    val text: String?,
    val dailyContentsInfo: DailyContentsInfo?,
    val texts: List<String>?,
    val indexes: List<Index>?,
    val editDescriptions: List<EditDescription>?,
    val locationSetting: LocationSetting?,
    val staticCards: List<StaticCard>?,
    val weatherForecast: WeatherForecast?,
    val weatherRainCloudRadar: WeatherRainCloudRadar?,
    val totalNavi: TotalNavi?,
    val weatherHeatstroke: WeatherHeatstroke?,
    val naviInfo: NaviInfo?,
    val weatherUltravioletRays: WeatherUltravioletRays?,
    @SerialName("data_oazukari_info")
    val dataOazukariInfo: DataOazukariInfo?,
) {
    /**
     * enable arrives as a String, not a Boolean. The six statuses are fixed keys status_1 to
     * status_6, not a list.
     */
    @Serializable
    data class DataOazukariInfo(
        @SerialName("enable")
        val enable: String?,
        @SerialName("id")
        val id: String?,
        @SerialName("title")
        val title: String?,
        @SerialName("description")
        val description: String?,
        @SerialName("light_icon")
        val lightIcon: String?,
        @SerialName("dark_icon")
        val darkIcon: String?,
        @SerialName("maintenance")
        val maintenance: DataOazukari?,
        @SerialName("status_1")
        val status1: DataOazukari?,
        @SerialName("status_2")
        val status2: DataOazukari?,
        @SerialName("status_3")
        val status3: DataOazukari?,
        @SerialName("status_4")
        val status4: DataOazukari?,
        @SerialName("status_5")
        val status5: DataOazukari?,
        @SerialName("status_6")
        val status6: DataOazukari?,
    ) {
        /**
         * Same Kotlin names as the parent's icons, but the wire keys differ: icon_img_url_light
         * and icon_img_url_dark.
         */
        @Serializable
        data class DataOazukari(
            @SerialName("url")
            val url: String?,
            @SerialName("icon_img_url_light")
            val lightIcon: String?,
            @SerialName("icon_img_url_dark")
            val darkIcon: String?,
        )
    }
}
