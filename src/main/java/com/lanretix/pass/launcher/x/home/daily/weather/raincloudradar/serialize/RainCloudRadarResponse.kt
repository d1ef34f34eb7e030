/*
 * Gson envelope whose radar data is read from the "comment" key, beside a status string.
 */
package com.lanretix.pass.launcher.x.home.daily.weather.raincloudradar.serialize

import com.google.gson.annotations.SerializedName
import com.lanretix.pass.launcher.x.any.http.RequestX

class RainCloudRadarResponse(
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("comment")
    var rainCloudRadar: RainCloudRadarData? = null,
): RequestX.ResponseBase {
    /**
     * Always null, whatever status holds.
     */
    val errorReason: RequestX.ErrorReason?
        get() = null
}
