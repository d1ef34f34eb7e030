/*
 * Gson models for a forecast payload. It holds a location, an observation with the current
 * temperature, and a list of entries, each with a weather code and max and min temperatures.
 * Values near -1000 act as markers for unusable data.
 */
package com.lanretix.pass.launcher.x.home.daily.weather.forecast.serialize

import com.google.gson.annotations.SerializedName

class WeatherForecastData(
    // 緯度
    @SerializedName("lat")
    val lat: Float = 0f,
    // 経度
    @SerializedName("lon")
    val lon: Float = 0f,
    // 観測データ
    @SerializedName("obsdata")
    var obsData: ObsData? = null,
    @SerializedName("data")
    var data: ArrayList<Data>? = null,
) {
    /**
     * An absent temp keeps the default 0f, which passes isTemp. Exactly -1000f fails it.
     */
    class ObsData(
        // 観測時点の気温
        @SerializedName("temp")
        var temp: Float = 0f,
    ) {
        // -1000 より大きければ有効な値
        fun isTemp(): Boolean = temp > -1000f
    }

    /**
     * Exactly -1000 is not an outlier: minTemp -1000f with other fields 0 gives false.
     */
    class Data(
        @SerializedName("wx")
        var wx: Int = 0,
        @SerializedName("maxtemp")
        var maxTemp: Float = 0f,
        @SerializedName("mintemp")
        var minTemp: Float = 0f,
    ) {
        // いずれかが -1000 未満なら外れ値
        fun isOutlier(): Boolean = wx < -1000 || maxTemp < -1000f || minTemp < -1000f
    }
}
