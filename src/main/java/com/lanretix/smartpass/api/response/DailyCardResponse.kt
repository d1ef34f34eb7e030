package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DailyCardResponse(
    @SerialName("enable") val enable: String?,

    @SerialName("daily_contents_info") val dailyContentsInfo: DailyContentsInfo?,

    @SerialName("default_index") val defaultIndex: List<String>?,

    @SerialName("index") val index: List<Index>?,

    @SerialName("edit_description") val editDescriptions: List<EditDescription>?,

    @SerialName("setting") val locationSetting: LocationSetting?,

    @SerialName("static_cards") val staticCards: List<StaticCard>?,

    @SerialName("weather_info") val weatherForecast: WeatherForecast?,

    @SerialName("weather_rain_cloud_radar") val weatherRainCloudRadar: WeatherRainCloudRadar?,

    @SerialName("total_navi") val totalNavi: TotalNavi?,

    @SerialName("weather_heatstroke") val weatherHeatstroke: WeatherHeatstroke?,

    @SerialName("navi_info") val naviInfo: NaviInfo?,

    @SerialName("weather_ultraviolet_rays") val weatherUltravioletRays: WeatherUltravioletRays?,

    @SerialName("gacha_info") val gachaInfo: GachaInfo?,

    @SerialName("dataoazukari_info") val dataOazukariInfo: DataOazukariInfo?,

    @SerialName("weather_clothes") val weatherClothes: WeatherClothes?,
)
