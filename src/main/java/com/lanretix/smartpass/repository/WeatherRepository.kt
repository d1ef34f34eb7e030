package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.WeatherUserInfo

/**
 * Weather service calls: user info, push device token registration and removal, and location.
 */
interface WeatherRepository {
    suspend fun fetchCurrentWeather(): ApiResult<WeatherUserInfo>

    suspend fun fetchWeatherByArea(spwtkn: String): ApiResult<Unit>

    suspend fun fetchWeatherAlerts(spwtkn: String): ApiResult<Unit>

    suspend fun fetchWeatherByLocation(
        latitude: Double,
        longitude: Double
    ): ApiResult<Unit>
}
