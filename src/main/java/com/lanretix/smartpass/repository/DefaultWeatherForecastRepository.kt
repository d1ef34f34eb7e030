package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.LocationManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.WeatherForecastData
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject

/**
 * [WeatherForecastRepository] interface의 [DefaultWeatherForecastRepository] implementation
 *
 * @property appPreferences 위치정보 등이 담긴 [AppPreferences]
 * @property api 날씨 API 요청을 위한 [SmartpassApi]
 */
class DefaultWeatherForecastRepository @Inject constructor(
    private val appPreferences: AppPreferences,
    private val api: SmartpassApi
) : WeatherForecastRepository {

    /**
     * [SmartpassApi.getWeatherForecast] 를 호출해 날씨 정보를 가져옵니다.
     *
     * @param userAgent user agent 정보
     * @return 에러 발생 시 [ApiResult.Error] 로 [SmartpassApiException] 에러정보를 담아 반환
     * @return [SmartpassApi.getWeatherForecast] 결과 데이터를 [ApiResult.Success] 로 반환
     */
    override suspend fun fetchForecast(userAgent: String): ApiResult<WeatherForecastData> {
        return try {
            // The coordinates come from stored preferences and are read on the caller's context,
            // since there is no withContext here.
            val coordinates = appPreferences.getGeolocation(LocationManager.instance)
            val weatherForecast = api.getWeatherForecast(userAgent, coordinates.latitude, coordinates.longitude)
            ApiResult.Success(weatherForecast)
        } catch (ex: SmartpassApiException) {
            ApiResult.Error(ex)
        }
    }
}
