/*
 * Serializes a map of condition items into a JSONObject under the same keys. An empty map gives
 * null.
 */
@file:JvmName("MapJsonUtil")

package jp.obnotia.galaxy.core.extension

import jp.obnotia.galaxy.core.model.SnpConditionItem

import org.json.JSONException
import org.json.JSONObject

/**
 * Map<String, SnpConditionItem>の状態で保持している場合にSnpConditionItemを変換する
 */
@Throws(JSONException::class)
internal fun Map<String, SnpConditionItem>.toConditionJsonObject(): JSONObject? {
    if (this.isEmpty()) {
        return null
    }

    val obj = JSONObject()

    this.keys.forEach { key ->
        val item = this[key]?.let {
            it.toJsonObject()
        }

        // Entries whose item or toJsonObject result is null are left out; put can still throw
        // JSONException, as declared.
        item?.let {
            obj.put(key, item)
        }
    }

    return obj
}
