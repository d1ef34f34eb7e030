/*
 * Maps a weather push setting element, from XML or JSON, to an optional enable flag and URL, and
 * reads the flag as a boolean.
 */
package com.lanretix.pass.launcher.http.weather

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "weather_push_setting_control")
class WeatherPushSettingControlXml {
    @Element(name = "enable", required = false)
    @SerializedName("enable")
    var enable: String? = null

    @Element(name = "url", required = false)
    @SerializedName("url")
    var url: String? = null

    /**
     * True only when enable is exactly "1". Null, empty, "0" or "true" all give false.
     */
    fun isEnable(): Boolean = enable?.isNotEmpty() == true && enable == "1"
}
