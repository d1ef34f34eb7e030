package com.lanretix.pass.launcher.x.home.daily.serialize

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

/**
 * 位置情報オン/オフ状態
 */
class LocationSettingXml {
    /** 位置情報の有効状態 */
    @Element(name = "enable", required = false)
    @SerializedName("enable")
    var enable: String? = null
}
