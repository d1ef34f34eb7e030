package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.WeatherUserInfo
import javax.inject.Inject

/**
 * [WeatherRepository] interface의 [DefaultWeatherRepository] implementation
 *
 * @property api 날씨 API 요청을 위한 [SmartpassApi]
 * @property reproManager Repro SDK 버전을 가져오기 위한 [ReproManager]
 * @property cookieManager vtkt 를 가져오기 위한 [AppCookieManager]
 */
class DefaultWeatherRepository @Inject constructor(
    private val api: SmartpassApi,
    private val reproManager: ReproManager,
    private val cookieManager: AppCookieManager
) : WeatherRepository {

    /**
     * [SmartpassApi.getWeatherUserInfo] 를 호출해 날씨 사용자 정보를 가져옵니다.
     *
     * @return 에러 발생 시 [ApiResult.Error] 로 [SmartpassApiException] 에러정보를 담아 반환
     * @return [SmartpassApi.getWeatherUserInfo] 결과 데이터를 [ApiResult.Success] 로 반환
     */
    override suspend fun fetchCurrentWeather(): ApiResult<WeatherUserInfo> {
        return try {
            // A missing vtkt is thrown as InvalidRequest so the catch below returns it as an
            // Error, and the API is never called without a vtkt.
            val vtkt = cookieManager.getVtkt()
                ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")

            ApiResult.Success(api.getWeatherUserInfo(vtkt))
        } catch (exception: SmartpassApiException) {
            ApiResult.Error(exception)
        }
    }

    /**
     * [SmartpassApi.unregisterDeviceToken] 를 호출해 날씨 관련 기기토큰을 삭제합니다.
     *
     * @param spwtkn 삭제할 기기토큰
     * @return 에러 발생 시 [ApiResult.Error] 로 [SmartpassApiException] 에러정보를 담아 반환
     * @return [SmartpassApi.unregisterDeviceToken] 결과 데이터를 [ApiResult.Success] 로 반환
     */
    override suspend fun fetchWeatherByArea(spwtkn: String): ApiResult<Unit> {
        return try {
            // Unlike the other calls here, deletion does not read the vtkt, so it still runs when
            // the cookie is absent.
            api.unregisterDeviceToken(spwtkn, reproManager.deviceId)
            ApiResult.Success(Unit)
        } catch (ex: SmartpassApiException) {
            ApiResult.Error(ex)
        }
    }

    /**
     * [SmartpassApi.postLocation] 를 호출해 위치정보를 전송합니다.
     *
     * @param latitude 위도
     * @param longitude 경도
     * @return 에러 발생 시 [ApiResult.Error] 로 [SmartpassApiException] 에러정보를 담아 반환
     * @return [SmartpassApi.postLocation] 결과 데이터를 [ApiResult.Success] 로 반환
     */
    override suspend fun fetchWeatherByLocation(
        latitude: Double,
        longitude: Double
    ): ApiResult<Unit> {
        return try {
            // The vtkt is checked before the SDK version is read, so a missing cookie fails
            // without touching reproManager.
            val vtkt = cookieManager.getVtkt()
                ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")

            val reproSdkVersion = reproManager.deviceId
            api.postLocation(vtkt, latitude, longitude, reproSdkVersion)
            ApiResult.Success(Unit)
        } catch (ex: SmartpassApiException) {
            ApiResult.Error(ex)
        }
    }

    /**
     * [SmartpassApi.registerDeviceToken] 를 호출해 푸시 메시지를 받을 기기토큰을 전송합니다.
     *
     * @param spwtkn 푸시 메시지를 받을 기기토큰
     * @return 에러 발생 시 [ApiResult.Error] 로 [SmartpassApiException] 에러정보를 담아 반환
     * @return [SmartpassApi.registerDeviceToken] 결과 데이터를 [ApiResult.Success] 로 반환
     */
    override suspend fun fetchWeatherAlerts(spwtkn: String): ApiResult<Unit> {
        return try {
            // Same vtkt rule as sendLocationToWeather: a null vtkt ends in an Error before
            // registerDeviceToken is called.
            val vtkt = cookieManager.getVtkt()
                ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")

            api.registerDeviceToken(vtkt, reproManager.deviceId, spwtkn)
            ApiResult.Success(Unit)
        } catch (ex: SmartpassApiException) {
            ApiResult.Error(ex)
        }
    }
}
