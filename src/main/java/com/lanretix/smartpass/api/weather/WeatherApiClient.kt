package com.lanretix.smartpass.api.weather

import com.lanretix.smartpass.api.request.GetWeatherUserInfoBody
import com.lanretix.smartpass.api.request.PostDeviceTokenToWeatherBody
import com.lanretix.smartpass.api.request.PostLocationToWeatherBody
import com.lanretix.smartpass.api.response.DeviceTokenToWeatherResponse
import com.lanretix.smartpass.api.response.HeatstrokeResponse
import com.lanretix.smartpass.api.response.LocationToWeatherResponse
import com.lanretix.smartpass.api.response.RainCloudRadarResponse
import com.lanretix.smartpass.api.response.UvResponse
import com.lanretix.smartpass.api.response.WeatherForecastResponse
import com.lanretix.smartpass.api.response.WeatherUserInfoResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Weatherサーバーへの API リクエスト呼び出し定義
 *
 */
interface WeatherApiClient {

    /**
     * WeatherサーバへAPIを介して、経緯度情報通知を行う
     *
     * @param body リクエストボディ
     * @return 経緯度情報通知レスポンス
     */
    @POST("user/location")
    suspend fun postLocationToWeather(
        @Body body: PostLocationToWeatherBody
    ): LocationToWeatherResponse

    /**
     * WeatherサーバへAPIを介して、デバイストークンの登録を行う
     *
     * @param body リクエストボディ
     * @return デバイストークン登録レスポンス
     */
    @POST("user/device")
    suspend fun postDeviceTokenToWeather(
        @Body body: PostDeviceTokenToWeatherBody
    ): DeviceTokenToWeatherResponse

    /**
     * Weatherサーバへ降雨雲レーダー情報取得リクエストを行う
     *
     * @param url リクエストURL
     * @param lat 緯度(度形式)
     * @param lon 経度(度形式)
     * @param apiKey APIキー
     * @return 降雨雲レーダーレスポンス
     */
    @GET
    suspend fun getRainCloudRadar(
        @Url url: String,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("apikey") apiKey: String
    ): Response<RainCloudRadarResponse>

    /**
     * Weatherサーバへ熱中症情報取得リクエストを行う
     *
     * @param url リクエストURL
     * @param lat 緯度(度形式)
     * @param lon 経度(度形式)
     * @param apiKey APIキー
     * @return 熱中症レスポンス
     */
    @GET
    suspend fun getHeatstroke(
        @Url url: String,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("apikey") apiKey: String
    ): Response<HeatstrokeResponse>

    /**
     * Weatherサーバへ紫外線情報取得リクエストを行う
     *
     * @param url リクエストURL
     * @param lat 緯度(度形式)
     * @param lon 経度(度形式)
     * @param apiKey APIキー
     * @return 紫外線レスポンス
     */
    @GET
    suspend fun getUv(
        @Url url: String,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("apikey") apiKey: String
    ): Response<UvResponse>

    /**
     * Weatherサーバへ天気予報情報取得リクエストを行う
     *
     * @param url リクエストURL
     * @param lat 緯度(度形式)
     * @param lon 経度(度形式)
     * @param apiKey APIキー
     * @return 天気予報レスポンス
     */
    @GET
    suspend fun getWeatherForecast(
        @Url url: String,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("apikey") apiKey: String
    ): Response<WeatherForecastResponse>

    /**
     * Weatherサーバへユーザー情報取得リクエストを行う
     *
     * @param body リクエストボディ
     * @return ユーザー情報レスポンス
     */
    @POST("user/infos")
    suspend fun getWeatherUserInfo(
        @Body body: GetWeatherUserInfoBody
    ): WeatherUserInfoResponse
}
