package com.lanretix.smartpass.repository

/**
 * Every fetch returns Any?, so callers must cast each result themselves.
 */
interface WeatherRepository {
    suspend fun fetchCurrentWeather(): Any?

    suspend fun fetchWeatherByArea(areaCode: String): Any?

    suspend fun fetchWeatherAlerts(areaCode: String): Any?

    suspend fun fetchWeatherByLocation(
        latitude: Double,
        longitude: Double,
    ): Any?
}
