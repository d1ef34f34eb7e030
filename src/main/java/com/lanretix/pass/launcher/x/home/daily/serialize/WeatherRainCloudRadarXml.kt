/*
 * Extends DailyInfoXml with api_access and api_url strings; both may be missing from the XML or
 * JSON and stay null.
 */
package com.lanretix.pass.launcher.x.home.daily.serialize

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

/**
 * 雨雲レーダー
 */
class WeatherRainCloudRadarXml : DailyInfoXml() {
    /** APIアクセス有無 */
    @Element(name = "api_access", required = false)
    @SerializedName("api_access")
    var apiAccess: String? = null

    /** API URL */
    @Element(name = "api_url", required = false)
    @SerializedName("api_url")
    var apiUrl: String? = null

    /**
     * Returns true only when api_access equals "1"; any other text or null gives false.
     */
    override fun isApiAccess(): Boolean = apiAccess == "1"
}
