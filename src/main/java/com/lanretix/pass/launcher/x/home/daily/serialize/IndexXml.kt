package com.lanretix.pass.launcher.x.home.daily.serialize

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList

/**
 * インデックス情報
 */
class IndexXml {
    /** タイトル */
    @Element(name = "title", required = false)
    @SerializedName("title")
    var title: String? = null

    /** 説明文 */
    @Element(name = "description", required = false)
    @SerializedName("description")
    var description: String? = null

    /** ID一覧 */
    @ElementList(entry = "id", name = "ids", required = false)
    var ids: List<String>? = null
}
