/*
 * Converts a string-to-int map into a JSON object, giving null for an empty map and copying each
 * entry by key.
 */
@file:JvmName("MapJsonUtil")

package jp.obnotia.galaxy.snp.extension

import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun Map<String, Int>.toJsonObject(): JSONObject? {
    return if(this.isEmpty()) {
        null
    } else {
        JSONObject().apply {
            keys.forEach { key -> this@toJsonObject[key]?.also { put(key, it) } }
        }
    }
}
