/*
 * Gson envelope that pairs a status string with the forecast body read from the "wxdata" key.
 */
package com.lanretix.pass.launcher.x.home.daily.weather.forecast.serialize

import com.google.gson.annotations.SerializedName
import com.lanretix.pass.launcher.x.any.http.RequestX

class WeatherForecastResponse(
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("wxdata")
    var wx: WeatherForecastData? = null,
): RequestX.ResponseBase {
    /**
     * Always null. Status is not inspected.
     */
    val errorReason: RequestX.ErrorReason?
        get() = null
}
