/*
 * Holds one optional text value, bound to "text" in both Gson JSON and Simple XML.
 */
package com.lanretix.pass.launcher.x.home.daily.serialize

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

class EditDescriptionXml {

    @field:SerializedName("text")
    @field:Element(name = "text", required = false)
    var text: String? = null

    override fun toString(): String {
        // An unset text renders as the string "null", not an empty string.
        return "$text"
    }
}
