package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a response missing any section still decodes.
 */
@Serializable
data class DailyCardResponse(
    @SerialName("title") val title: String? = null, //カードのタイトル
    @SerialName("daily_contents_info") val dailyContentsInfo: DailyContentsInfo? = null, //デイリーコンテンツのセクション
    @SerialName("labels") val labels: List<String>? = null,
    @SerialName("indexes") val indexes: List<Index>? = null,
    @SerialName("edit_descriptions") val editDescriptions: List<EditDescription>? = null,
    @SerialName("location_setting") val locationSetting: LocationSetting? = null,
    @SerialName("static_cards") val staticCards: List<StaticCard>? = null, //スタティックコンテンツ
    @SerialName("weather_rain_cloud_radar") val weatherRainCloudRadar: WeatherRainCloudRadar? = null, //雨雲レーダーコンテンツの設定情報
    @SerialName("data_oazukari_info") val dataOazukariInfo: DataOazukariInfo? = null, //データお預かりの設定情報
) {

    /**
     * No defaults here, so under default Json settings each key must be present; an explicit null
     * decodes, a missing key fails.
     */
    @Serializable
    data class DisplayPeriod(
        @SerialName("start") val start: String?,
        @SerialName("end") val end: String?,
    )

    @Serializable
    data class EditDescription(
        @SerialName("text") val text: String?,
    )

    /**
     * Same rule: every key must appear but may be null. Enable stays a string, not a boolean.
     */
    @Serializable
    data class GachaInfo(
        @SerialName("enable") val enable: String?,
        @SerialName("id") val id: String?,
        @SerialName("title") val title: String?,
        @SerialName("description") val description: String?,
        @SerialName("light_icon") val lightIcon: String?,
        @SerialName("dark_icon") val darkIcon: String?,
        @SerialName("url") val url: String?,
    )
}
