/*
 * Builds WeatherForecastData from the response's weatherForecastData block. It throws
 * InvalidResponse with the given statusCode when that block is null or when its data list is
 * empty.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.WeatherForecastResponse
import com.lanretix.smartpass.core.model.WeatherForecastData

internal object WeatherForecastMapper : (Int, WeatherForecastResponse) -> WeatherForecastData {
    fun toWeatherForecastData(statusCode: Int, response: WeatherForecastResponse): WeatherForecastData = with(
        response.weatherForecastData
            ?: throw SmartpassApiException.InvalidResponse(
                IllegalStateException("weatherForecastData was null"),
                statusCode = statusCode
            )
    ) {
        val data = data.getOrNull(0)
            ?: throw SmartpassApiException.InvalidResponse(
                IllegalStateException("data was empty"),
                statusCode = statusCode
            )
        // The current temperature comes from obsData on the outer block, while max and min come
        // from the first forecast entry, each converted with toInt(). latitude and longitude are
        // also read from the outer block through the with receiver, because the local data shadows
        // only the list.
        WeatherForecastData(
            temperature = obsData.temperature.toInt(),
            maxTemperature = data.maxTemperature.toInt(),
            minTemperature = data.minTemperature.toInt(),
            wx = data.wx,
            latitude = latitude,
            longitude = longitude
        )
    }

    override fun invoke(statusCode: Int, response: WeatherForecastResponse) = toWeatherForecastData(statusCode, response)
}
