/*
 * Holds a url and light- and dark-mode icon URLs, read by the same names from XML through Simple
 * XML and from JSON through Gson; each field stays null when absent.
 */
package com.lanretix.pass.launcher.x.home.daily.serialize

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

class DataOazukariXml {
    /** URL */
    @Element(name = "url", required = false)
    @SerializedName("url")
    var url: String? = null

    /** アイコン（ライトモード） */
    @Element(name = "icon_img_url_light", required = false)
    @SerializedName("icon_img_url_light")
    var lightIcon: String? = null

    /** アイコン（ダークモード） */
    @Element(name = "icon_img_url_dark", required = false)
    @SerializedName("icon_img_url_dark")
    var darkIcon: String? = null
}
