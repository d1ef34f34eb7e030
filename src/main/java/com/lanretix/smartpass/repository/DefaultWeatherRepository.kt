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
     * [getUserInfo] 를 호출해 날씨 사용자 정보를 가져옵니다.
     *
     * @return 에러 발생 시 [ApiResult.Error] 로 [SmartpassApiException] 에러정보를 담아 반환
     * @return [getUserInfo] 결과 데이터를 [ApiResult.Success] 로 반환
     */
    override suspend fun getWeatherUserInfo(): ApiResult<WeatherUserInfo> {
        return try {
            // A missing vtkt is thrown as InvalidRequest so the catch below returns it as an
            // Error, and the API is never called without a vtkt.
            val vtkt = cookieManager.getVtkt()
                ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")

            ApiResult.Success(api.getUserInfo(vtkt = vtkt))
        } catch (exception: SmartpassApiException) {
            ApiResult.Error(exception)
        }
    }

    /**
     * [deleteDeviceToken] 를 호출해 날씨 관련 기기토큰을 삭제합니다.
     *
     * @param spwtkn 삭제할 기기토큰
     * @return 에러 발생 시 [ApiResult.Error] 로 [SmartpassApiException] 에러정보를 담아 반환
     * @return [deleteDeviceToken] 결과 데이터를 [ApiResult.Success] 로 반환
     */
    override suspend fun deleteDeviceTokenInWeather(spwtkn: String): ApiResult<Unit> {
        return try {
            // Unlike the other calls here, deletion does not read the vtkt, so it still runs when
            // the cookie is absent.
            api.deleteDeviceToken(
                spwtkn = spwtkn,
                reproSdkVersion = reproManager.getSdkVersion()
            )
            ApiResult.Success(Unit)
        } catch (ex: SmartpassApiException) {
            ApiResult.Error(ex)
        }
    }

    /**
     * [sendLocation] 를 호출해 위치정보를 전송합니다.
     *
     * @param latitude 위도
     * @param longitude 경도
     * @return 에러 발생 시 [ApiResult.Error] 로 [SmartpassApiException] 에러정보를 담아 반환
     * @return [sendLocation] 결과 데이터를 [ApiResult.Success] 로 반환
     */
    override suspend fun sendLocationToWeather(
        latitude: Double,
        longitude: Double
    ): ApiResult<Unit> {
        return try {
            // The vtkt is checked before the SDK version is read, so a missing cookie fails
            // without touching reproManager.
            val vtkt = cookieManager.getVtkt()
                ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")

            val reproSdkVersion = reproManager.getSdkVersion()
            api.sendLocation(
                vtkt = vtkt,
                latitude = latitude,
                longitude = longitude,
                reproSdkVersion = reproSdkVersion
            )
            ApiResult.Success(Unit)
        } catch (ex: SmartpassApiException) {
            ApiResult.Error(ex)
        }
    }

    /**
     * [sendDeviceToken] 를 호출해 푸시 메시지를 받을 기기토큰을 전송합니다.
     *
     * @param spwtkn 푸시 메시지를 받을 기기토큰
     * @return 에러 발생 시 [ApiResult.Error] 로 [SmartpassApiException] 에러정보를 담아 반환
     * @return [sendDeviceToken] 결과 데이터를 [ApiResult.Success] 로 반환
     */
    override suspend fun sendDeviceTokenToWeather(spwtkn: String): ApiResult<Unit> {
        return try {
            // Same vtkt rule as sendLocationToWeather: a null vtkt ends in an Error before
            // sendDeviceToken is called.
            val vtkt = cookieManager.getVtkt()
                ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")

            api.sendDeviceToken(
                vtkt = vtkt,
                spwtkn = spwtkn,
                reproSdkVersion = reproManager.getSdkVersion()
            )
            ApiResult.Success(Unit)
        } catch (ex: SmartpassApiException) {
            ApiResult.Error(ex)
        }
    }
}
