/*
 * Extends DailyInfoXml with an optional api_access string, read by that name from XML or JSON.
 */
package com.lanretix.pass.launcher.x.home.daily.serialize

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

class NaviInfoXml : DailyInfoXml() {
    /** APIアクセス有無 */
    @Element(name = "api_access", required = false)
    @SerializedName("api_access")
    var apiAccess: String? = null

    /**
     * True only for exactly "1"; null gives false.
     */
    override fun isApiAccess(): Boolean = apiAccess == "1"
}
