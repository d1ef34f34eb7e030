/*
 * Holds optional light and dark image strings for Simple XML and Gson; each stays null when its
 * element is absent.
 */
package com.lanretix.pass.launcher.x.home.daily.serialize

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

class DailyContentsInfoXml {
    @Element(name="img_light", required = false)
    @SerializedName("img_light")
    var imgLight: String? = null

    @Element(name="img_dark", required = false)
    @SerializedName("img_dark")
    var imgDark: String? = null
}
