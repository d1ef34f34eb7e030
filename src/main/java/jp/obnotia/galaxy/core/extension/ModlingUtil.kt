/*
 * Parses a JSON string into a model through its Modeling implementation. Null, empty or malformed
 * input gives null, and so does any exception from fromJsonObject.
 */
@file:JvmName("ModlingUtil")

package jp.obnotia.galaxy.core.extension

import jp.obnotia.galaxy.core.model.base.Modeling

import org.json.JSONObject

internal fun <T> Modeling<T>.fromJson(json: String?): T? {
    if (json.isNullOrEmpty()) {
        return null
    }

    return try {
        val objectJson: JSONObject = JSONObject(json)
        this.fromJsonObject(objectJson)
    } catch (e: Exception) {
        null
    }
}
