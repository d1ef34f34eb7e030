/*
 * Gson envelope that pairs a status string with heatstroke data read from the "wbgt" key.
 */
package com.lanretix.pass.launcher.x.home.daily.weather.heatstroke.serialize

import com.google.gson.annotations.SerializedName
import com.lanretix.pass.launcher.x.any.http.RequestX

class HeatstrokeResponse(
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("wbgt")
    var heatstroke: HeatstrokeData? = null,
): RequestX.ResponseBase {
    /**
     * Always null, whatever status holds.
     */
    val errorReason: RequestX.ErrorReason?
        get() = null
}
