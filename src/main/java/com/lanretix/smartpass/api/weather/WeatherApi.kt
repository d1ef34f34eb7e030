package com.lanretix.smartpass.api.weather

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.HeatstrokeData
import com.lanretix.smartpass.core.model.RainCloudRadarData
import com.lanretix.smartpass.core.model.UvData
import com.lanretix.smartpass.core.model.WeatherForecastData
import com.lanretix.smartpass.core.model.WeatherUserInfo

/**
 * Weatherサーバーへのリクエスト処理
 *
 */
interface WeatherApi {

    /**
     * WeatherサーバへAPIを介して、経緯度情報通知を行う
     *
     * @param vtkt 認証トークン
     * @param lat 緯度(度形式)
     * @param lon 経度(度形式)
     * @param deviceId デバイスID
     * @throws SmartpassApiException.InvalidRequest
     */
    @Throws(SmartpassApiException.InvalidRequest::class)
    suspend fun postLocation(vtkt: String, lat: Double, lon: Double, deviceId: String)

    /**
     * WeatherサーバへAPIを介して、デバイストークンの登録を行う
     *
     * @param vtkt 認証トークン
     * @param type 端末種別
     * @param token デバイストークン
     * @throws SmartpassApiException.InvalidRequest
     */
    @Throws(SmartpassApiException.InvalidRequest::class)
    suspend fun registerDeviceToken(vtkt: String, type: String, token: String)

    /**
     * WeatherサーバへAPIを介して、デバイストークンの削除を行う
     *
     * @param vtkt 認証トークン
     * @param type 端末種別
     * @throws SmartpassApiException.InvalidRequest
     */
    @Throws(SmartpassApiException.InvalidRequest::class)
    suspend fun unregisterDeviceToken(vtkt: String, type: String)

    /**
     * Weatherサーバへ降雨雲レーダー情報取得リクエストを行う
     *
     * @param vtkt 認証トークン
     * @param lat 緯度(度形式)
     * @param lon 経度(度形式)
     * @return 降雨雲レーダーデータ
     * @throws SmartpassApiException.InvalidRequest
     * @throws SmartpassApiException.InvalidResponse
     */
    @Throws(SmartpassApiException.InvalidRequest::class, SmartpassApiException.InvalidResponse::class)
    suspend fun getRainCloudRadar(vtkt: String, lat: Double, lon: Double): RainCloudRadarData

    /**
     * Weatherサーバへ熱中症情報取得リクエストを行う
     *
     * @param vtkt 認証トークン
     * @param lat 緯度(度形式)
     * @param lon 経度(度形式)
     * @return 熱中症データ
     * @throws SmartpassApiException.InvalidRequest
     * @throws SmartpassApiException.InvalidResponse
     */
    @Throws(SmartpassApiException.InvalidRequest::class, SmartpassApiException.InvalidResponse::class)
    suspend fun getHeatstroke(vtkt: String, lat: Double, lon: Double): HeatstrokeData

    /**
     * Weatherサーバへ紫外線情報取得リクエストを行う
     *
     * @param vtkt 認証トークン
     * @param lat 緯度(度形式)
     * @param lon 経度(度形式)
     * @return 紫外線データ
     * @throws SmartpassApiException.InvalidRequest
     * @throws SmartpassApiException.InvalidResponse
     */
    @Throws(SmartpassApiException.InvalidRequest::class, SmartpassApiException.InvalidResponse::class)
    suspend fun getUv(vtkt: String, lat: Double, lon: Double): UvData

    /**
     * Weatherサーバへ天気予報情報取得リクエストを行う
     *
     * @param vtkt 認証トークン
     * @param lat 緯度(度形式)
     * @param lon 経度(度形式)
     * @return 天気予報データ
     * @throws SmartpassApiException.InvalidRequest
     * @throws SmartpassApiException.InvalidResponse
     */
    @Throws(SmartpassApiException.InvalidRequest::class, SmartpassApiException.InvalidResponse::class)
    suspend fun getWeatherForecast(vtkt: String, lat: Double, lon: Double): WeatherForecastData

    /**
     * Weatherサーバへユーザー情報取得リクエストを行う
     *
     * @param vtkt 認証トークン
     * @return ユーザー情報データ
     * @throws SmartpassApiException.InvalidRequest
     * @throws SmartpassApiException.InvalidResponse
     **/
    @Throws(SmartpassApiException.InvalidRequest::class, SmartpassApiException.InvalidResponse::class)
    suspend fun getWeatherUserInfo(vtkt: String): WeatherUserInfo
}
