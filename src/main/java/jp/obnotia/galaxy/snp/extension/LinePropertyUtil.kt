/*
 * Builds a JSON array from each property's object, or null for an empty list so the field can be
 * left out.
 */
@file:JvmName("LinePropertyUtil")

package jp.obnotia.galaxy.snp.extension

import jp.obnotia.galaxy.snp.model.LineProperty
import org.json.JSONArray

fun List<LineProperty>.toJsonArray(): JSONArray? {
    return if (this.isEmpty()) {
        null
    } else {
        JSONArray().apply {
            forEach { this.put(it.toJsonObject()) }
        }
    }
}
