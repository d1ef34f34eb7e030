/*
 * Reads optional values from a JSONObject, treating an absent key or a JSON null as Kotlin null
 * instead of the defaults the opt methods give. The single-value getters pair isNull with the
 * matching opt call. The map and list readers check isNull first, then walk the nested object or
 * array, and return null if any step throws.
 */
@file:JvmName("JSONObjectUtil")

package jp.obnotia.galaxy.core.extension

import jp.obnotia.galaxy.core.model.SnpConditionItem

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.getOptString(key: String): String? {
    // isNull is true for both a missing key and an explicit JSON null; otherwise optString
    // converts the value, so 5 becomes "5".
    return if (isNull(key)) null else optString(key)
}

fun JSONObject.getOptBoolean(key: String): Boolean? {
    return if (isNull(key)) null else optBoolean(key)
}

fun JSONObject.getOptInt(key: String): Int? {
    // A non-numeric value such as "abc" still yields 0, because isNull only screens out null.
    return if (isNull(key)) null else optInt(key)
}

fun JSONObject.getOptJSONArray(key: String): JSONArray? {
    return if (isNull(key)) null else optJSONArray(key)
}

fun JSONObject.getOptJSONObject(key: String): JSONObject? {
    return if (isNull(key)) null else optJSONObject(key)
}

/**
 * nullでない場合にMap<String, String>とする
 */
internal fun JSONObject.getOptMap(key: String): Map<String, String>? {
    if (isNull(key)) {
        return null
    }

    return try {
        // getJSONObject throws when the value is not an object, and the catch turns that into a
        // null result.
        val temp = getJSONObject(key)

        val result = HashMap<String, String>()
        val keys = temp.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            // Non-string values are converted to text, so {"a":1} maps a to "1".
            val v = temp.optString(k)
            result[k] = v
        }

        result
    } catch (e: Exception) {
        null
    }
}

/**
 * nullでない場合にMap<String, Int>とする
 */
internal fun JSONObject.getOptMapInt(key: String): Map<String, Int>? {
    if (isNull(key)) {
        return null
    }

    return try {
        val temp = getJSONObject(key)

        val result = HashMap<String, Int>()
        val keys = temp.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            val v = temp.optInt(k)

            result[k] = v
        }

        result
    } catch (e: Exception) {
        null
    }
}

/**
 * nullでない場合にMap<String, SnpConditionItem>とする
 */
internal fun JSONObject.getOptMapCondition(key: String): Map<String, SnpConditionItem>? {
    if (isNull(key)) {
        return null
    }

    return try {
        val temp = getJSONObject(key)

        val result = HashMap<String, SnpConditionItem>()
        val keys = temp.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            // Keys for which fromJsonObject returns null are left out, instead of failing the
            // whole map.
            val item = SnpConditionItem.fromJsonObject(temp.getOptJSONObject(k))

            item?.let {
                result[k] = it
            }
        }

        result
    } catch (e: Exception) {
        null
    }
}

/**
 * nullでない場合にMap<String, List<String>>とする
 */
internal fun JSONObject.getOptMapList(key: String): Map<String, List<String>>? {
    if (isNull(key)) {
        return null
    }

    return try {
        val temp = getJSONObject(key)

        val result = HashMap<String, List<String>>()
        val keys = temp.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            // A missing or non-array value becomes an empty list through toStrings, so every key
            // is kept.
            val data = toStrings(temp.getOptJSONArray(k))

            result[k] = data
        }

        result
    } catch (e: Exception) {
        null
    }
}

/**
 * nullでない場合にList<Int>(IntArray)とする
 */
fun JSONObject.getOptIntArray(key: String): List<Int>? {
    if (isNull(key)) {
        return null
    }

    return try {
        // Also returns null when the value exists but is not an array.
        val jsonArray = this.getOptJSONArray(key) ?: return null
        val list = mutableListOf<Int>()
        val size = jsonArray.length()
        for (i in 0 until size) {
            // A non-numeric element makes getInt throw, so the result is null rather than a
            // partial list.
            list.add(jsonArray.getInt(i))
        }

        list
    } catch (e: Exception) {
        null
    }
}
