/*
 * Gson model for a location and a single rain-cloud radar entry holding a title and a
 * precipitation flag.
 */
package com.lanretix.pass.launcher.x.home.daily.weather.raincloudradar.serialize

import com.google.gson.annotations.SerializedName

class RainCloudRadarData(
    // 緯度
    @SerializedName("lat")
    var lat: Float = 0f,
    // 経度
    @SerializedName("lon")
    var lon: Float = 0f,
    @SerializedName("data")
    var data: Data? = null,
){
    /**
     * A flag of -1000 or less fails isFlag. An absent flag stays 0 and passes.
     */
    class Data(
        @SerializedName("title")
        var title: String? = null,
        // 降水フラグ
        @SerializedName("flag")
        var flag: Int = 0,
    ){
        // -1000 より大きければ有効な値
        fun isFlag(): Boolean = flag > -1000
    }
}
