package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.WeatherForecastData

/**
 * Weather forecast around the stored location.
 */
interface WeatherForecastRepository {
    suspend fun fetchForecast(userAgent: String): ApiResult<WeatherForecastData>
}
