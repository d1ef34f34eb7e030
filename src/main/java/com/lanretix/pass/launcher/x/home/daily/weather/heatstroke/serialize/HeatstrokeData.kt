/*
 * Gson model for a location and a list of heat-index entries.
 */
package com.lanretix.pass.launcher.x.home.daily.weather.heatstroke.serialize

import com.google.gson.annotations.SerializedName

class HeatstrokeData(
    // 緯度
    @SerializedName("lat")
    var lat: Float = 0f,
    // 経度
    @SerializedName("lon")
    var lon: Float = 0f,
    // 内容
    @SerializedName("data")
    var data: List<Data>? = null,
) {
    /**
     * An absent wbgtidx keeps the default 0, which isWbgtIdx reports as valid. Exactly -1000 is
     * invalid.
     */
    class Data(
        // 暑さ指数
        @SerializedName("wbgtidx")
        var wbgtIdx: Int = 0,
    ) {
        // -1000 より大きければ有効な値
        fun isWbgtIdx(): Boolean = wbgtIdx > -1000
    }
}
