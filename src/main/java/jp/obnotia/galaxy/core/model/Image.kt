/*
 * Holds an image source and optional dimensions, and maps them to and from a JSONObject under the
 * keys src, width and height, with the companion acting as the Modeling factory.
 */
package jp.obnotia.galaxy.core.model

import jp.obnotia.galaxy.core.extension.getOptInt
import jp.obnotia.galaxy.core.extension.getOptString
import jp.obnotia.galaxy.core.model.base.Jsonable
import jp.obnotia.galaxy.core.model.base.Modeling

import org.json.JSONObject

data class Image(var src: String?, var width: Int?, var height: Int?) : Jsonable {
    val isSrcEmpty: Boolean
        get() = src == null || src!!.isEmpty()

    /**
     * Falls back to 0 for an unknown width, so null gives 0 and 320 gives 320; optHeight follows
     * the same rule.
     */
    val optWidth: Int
        get() = width ?: 0

    val optHeight: Int
        get() = height ?: 0

    override fun toJsonObject(): JSONObject {
        val jsonObject = JSONObject()

        // Each key is put in its own try, so one failure does not stop the others; org.json drops
        // a key whose value is null.
        try {
            jsonObject.put("src", src)
        } catch (e: Exception) {
            // do nothing
        }

        try {
            jsonObject.put("width", width)
        } catch (e: Exception) {
            // do nothing
        }

        try {
            jsonObject.put("height", height)
        } catch (e: Exception) {
            // do nothing
        }

        return jsonObject
    }

    companion object : Modeling<Image> {
        /**
         * A null input yields null, as does any exception while building the Image.
         */
        override fun fromJsonObject(jsonObject: JSONObject?): Image? {
            if (jsonObject == null) {
                return null
            }
            var image: Image? = null
            try {
                image = Image(
                    jsonObject.getOptString("src"),
                    jsonObject.getOptInt("width"),
                    jsonObject.getOptInt("height")
                )
            } catch (e: Exception) {
                // do nothing
            }

            return image
        }
    }
}
