/*
 * Gson-mapped response pairing a status string with optional UV data, as a RequestX response type.
 */
package com.lanretix.pass.launcher.x.home.daily.weather.uv.serialize

import com.google.gson.annotations.SerializedName
import com.lanretix.pass.launcher.x.any.http.RequestX

class UvResponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("uv") var uv: UvData? = null,
) : RequestX.ResponseBase {

    /**
     * The getter returns null every time.
     */
    val errorReason: RequestX.ErrorReason?
        get() = null
}
