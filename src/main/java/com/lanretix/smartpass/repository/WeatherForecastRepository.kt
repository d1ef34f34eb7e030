package com.lanretix.smartpass.repository

/**
 * fetchForecast returns Any?, so callers must check its type themselves.
 */
interface WeatherForecastRepository {
    suspend fun fetchForecast(areaCode: String): Any?
}
