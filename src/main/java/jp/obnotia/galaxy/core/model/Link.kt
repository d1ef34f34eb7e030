/*
 * Describes a link target as a primary URL, a fallback URL and an Android package name, and
 * serialises it to and from a JSONObject under the keys url, fallback_url and
 * android_package_name.
 */
package jp.obnotia.galaxy.core.model

import jp.obnotia.galaxy.core.extension.getOptString
import jp.obnotia.galaxy.core.model.base.Jsonable
import jp.obnotia.galaxy.core.model.base.Modeling

import org.json.JSONObject

data class Link(var url: String?, var fallbackUrl: String?, var androidPackageName: String?) : Jsonable {
    /**
     * These flags treat null and zero-length strings alike as absent.
     */
    val hasUrl: Boolean
        get() = !url.isNullOrEmpty()

    val hasFallbackUrl: Boolean
        get() = !fallbackUrl.isNullOrEmpty()

    val hasAndroidPackageName: Boolean
        get() = !androidPackageName.isNullOrEmpty()

    override fun toJsonObject(): JSONObject {
        val jsonObject = JSONObject()

        // Keys are written one by one, each guarded separately, so a failed put skips only that
        // key; null fields end up absent from the object.
        try {
            jsonObject.put("url", url)
        } catch (e: Exception) {
            // do nothing
        }

        try {
            jsonObject.put("fallback_url", fallbackUrl)
        } catch (e: Exception) {
            // do nothing
        }

        try {
            jsonObject.put("android_package_name", androidPackageName)
        } catch (e: Exception) {
            // do nothing
        }

        return jsonObject
    }

    companion object : Modeling<Link> {
        /**
         * Returns null for a null input or when construction throws; otherwise each field takes
         * whatever getOptString yields for its key.
         */
        override fun fromJsonObject(jsonObject: JSONObject?): Link? {
            if (jsonObject == null) {
                return null
            }
            var link: Link? = null
            try {
                link = Link(
                    jsonObject.getOptString("url"),
                    jsonObject.getOptString("fallback_url"),
                    jsonObject.getOptString("android_package_name")
                )
            } catch (e: Exception) {
                // do nothing
            }

            return link
        }
    }
}
