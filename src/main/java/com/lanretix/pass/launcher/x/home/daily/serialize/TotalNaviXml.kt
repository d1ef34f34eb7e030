package com.lanretix.pass.launcher.x.home.daily.serialize

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

/**
 * Adds an optional api_access string, mapped from XML or JSON, to the inherited DailyInfoXml
 * fields.
 */
class TotalNaviXml : DailyInfoXml() {
    /** APIアクセス有無 */
    @Element(name = "api_access", required = false)
    @SerializedName("api_access")
    var apiAccess: String? = null

    /**
     * Only the exact string "1" counts; null or "0" give false.
     */
    override fun isApiAccess(): Boolean = apiAccess == "1"
}
