/*
 * Converts between a list of strings and a JSONArray.
 */
@file:JvmName("JsonUtil")

package jp.obnotia.galaxy.core.extension

import org.json.JSONArray

fun List<String>.toJsonArray(): JSONArray? {
    // An empty list gives null, not an empty array.
    if (this.isEmpty()) {
        return null
    }

    val list = JSONArray()
    this.forEach {
        list.put(it)
    }

    return list
}

fun toStrings(list: JSONArray?): List<String> {
    if (list == null) {
        return emptyList()
    }

    // Any exception while reading makes the result an empty list, not a partial one.
    return try {
        val destination = mutableListOf<String>()

        val size = list.length()
        for (index in 0 until size) {
            list.getString(index)?.let {
                destination.add(it)
            }
        }

        destination
    } catch (e: Exception) {
        emptyList()
    }
}
