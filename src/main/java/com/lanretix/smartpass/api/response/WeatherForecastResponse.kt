/*
 * Models a weather forecast JSON reply for kotlinx.serialization: a status, a nullable data block
 * and a nullable message; the data block nests an observed temperature, a list of entries and
 * coordinates.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WeatherForecastResponse(
    val status: String,
    @SerialName("wxdata")
    val weatherForecastData: WeatherForecastData?,
    val message: String?,
) {
    @Serializable
    data class WeatherForecastData(
        @SerialName("obsdata")
        val obsData: ObsData,
        val data: List<Data>,
        @SerialName("lat")
        val latitude: Double,
        @SerialName("lon")
        val longitude: Double,
    ) {
        @Serializable
        data class ObsData(
            @SerialName("temp")
            val temperature: Float,
        )

        /**
         * Each entry carries the integer wx with its maximum and minimum temperature.
         */
        @Serializable
        data class Data(
            @SerialName("wx")
            val wx: Int,
            @SerialName("maxtemp")
            val maxTemperature: Float,
            @SerialName("mintemp")
            val minTemperature: Float,
        )
    }
}
