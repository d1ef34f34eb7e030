package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

/**
 * Every field is nullable, so an explicit JSON null decodes instead of failing.
 */
@Serializable
class DailyCardResponse(
    val title: String?,
    val labels: List<String>?,
    val indexes: List<Index>?,
    val weatherRainCloudRadar: WeatherRainCloudRadar?,
    val dataOazukariInfo: DataOazukariInfo?
) {

    @Serializable
    data class Index(
        val title: String?,
        val description: String?,
        val ids: List<String>?
    )

    /**
     * enable is read as text, not a Boolean.
     */
    @Serializable
    data class LocationSetting(
        val enable: String?
    )
}
