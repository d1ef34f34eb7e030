/*
 * Gson-mapped UV reading for one latitude and longitude, holding a nullable list of index entries.
 */
package com.lanretix.pass.launcher.x.home.daily.weather.uv.serialize

import com.google.gson.annotations.SerializedName

class UvData(
    @SerializedName("lat") var lat: Float = 0f,
    @SerializedName("lon") var lon: Float = 0f,
    @SerializedName("data") var data: List<Data>? = null,
) {

    class Data(
        @SerializedName("uvidx") var uvIdx: Int = 0,
    ) {

        /**
         * True for any index above -1000.
         */
        fun isUvIdx(): Boolean = uvIdx > -1000
    }
}
