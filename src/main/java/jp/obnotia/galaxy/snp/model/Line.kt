/*
 * Models one line from the server, with JSON parsing in the companion, serialization on the
 * instance, and a selection flag that is never serialized. Selecting a line hands its condition
 * map to the core module and clears the flag on lines in Snp.lines with other ids. update asks Snp
 * for a fresh copy by id and copies its fields in place before running the caller's callback;
 * updateAndSelect runs that refresh and then selects.
 */
package jp.obnotia.galaxy.snp.model

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.extension.date
import jp.obnotia.galaxy.core.extension.getOptBoolean
import jp.obnotia.galaxy.core.extension.getOptJSONArray
import jp.obnotia.galaxy.core.extension.getOptMapInt
import jp.obnotia.galaxy.core.extension.getOptString
import jp.obnotia.galaxy.core.model.base.Jsonable
import jp.obnotia.galaxy.core.model.base.Listable
import jp.obnotia.galaxy.core.model.base.Modeling
import jp.obnotia.galaxy.snp.Snp
import jp.obnotia.galaxy.snp.extension.toJsonArray
import jp.obnotia.galaxy.snp.extension.toJsonObject
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date
import java.util.HashMap

data class Line(
    var id: String?,
    var name: String?,
    var properties: List<LineProperty>?,
    var condition: Map<String, Int>?,
    var isMain: Boolean?,
    var updatedAt: String?
) : Jsonable {
    // Non JSON properties
    var isSelected: Boolean = false
        set(value) {
            // Setting false only stores the flag; setting true stores the condition, an empty map
            // when it is null, then deselects the others, whose setters take the false path.
            field = value
            if (field) {
                val condition = this.condition
                if (condition == null) {
                    Core.module?.snpCondition = HashMap()
                } else {
                    Core.module?.snpCondition = condition
                }
                Snp.lines.filter { it.id != id }.forEach { it.isSelected = false }
            }
        }

    companion object : Modeling<Line>, Listable<Line> {
        override fun toJsonArray(list: List<Line>?): JSONArray? {
            // A null or empty list yields null rather than an empty array.
            return if(list.isNullOrEmpty()) {
                null
            } else {
                JSONArray().apply {
                    list.forEach { (it as? Line)?.also { put(it.toJsonObject()) } }
                }
            }
        }

        /**
         * Elements that parse to null are dropped, but if getJSONObject throws, say on a
         * non-object element, the whole list comes back empty.
         */
        override fun fromJsonArray(array: JSONArray?): List<Line> {
            return try {
                array?.run {
                    (0 until length()).mapNotNull { i -> fromJsonObject(getJSONObject(i)) }
                } ?: listOf()
            } catch(e: Exception) {
                listOf()
            }
        }

        override fun fromJsonObject(json: JSONObject?): Line? {
            if(json == null) {
                return null
            }

            // Any exception while reading fields gives null rather than a partial Line.
            return try {
                Line(
                    json.getOptString(Constants.KEY_ID),
                    json.getOptString(Constants.KEY_NAME),
                    LineProperty.fromJsonArray(json.getOptJSONArray(Constants.KEY_PROPERTIES)),
                    json.getOptMapInt(Constants.KEY_CONDITION),
                    json.getOptBoolean(Constants.KEY_IS_MAIN),
                    json.getOptString(Constants.KEY_UPDATED_AT))
            } catch(e: Exception) {
                null
            }
        }
    }

    /**
     * Each put is guarded on its own so one failing field doesn't stop the rest; a null value
     * leaves its key out, as JSONObject.put removes the key for null.
     */
    override fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            try { put(Constants.KEY_ID, id?: null) } catch(e: Exception) {}
            try { put(Constants.KEY_NAME, name?: null) } catch(e: Exception) {}
            try { put(Constants.KEY_PROPERTIES, properties?.toJsonArray()) } catch(e: Exception) {}
            try { put(Constants.KEY_CONDITION, condition?.toJsonObject()) } catch(e: Exception) {}
            try { put(Constants.KEY_IS_MAIN, isMain) } catch(e: Exception) {}
            try { put(Constants.KEY_UPDATED_AT, updatedAt?: null) } catch(e: Exception) {}
        }
    }

    fun getUpdatedAtDate(): Date? {
        return updatedAt?.let {
            it.date()
        }
    }

    /**
     * Selection runs inside the refresh callback after the fields are copied, so the condition
     * pushed to the core module is the refreshed one.
     */
    fun updateAndSelect(function: (() -> Unit)?) = update {
        isSelected = true
        function?.invoke()
    }

    internal fun update(function: (() -> Unit)?) {
        // With a null or empty id no request is made and the callback runs straight away.
        id?.takeIf { it.isNotEmpty() }?.let { nonEmptyId ->
            Snp.update(nonEmptyId) { _, line, _ ->
                if (line != null) {
                    this.id = line.id
                    this.name = line.name
                    this.properties = line.properties
                    this.condition = line.condition
                    this.isMain = line.isMain
                    this.updatedAt = line.updatedAt
                }
                function?.invoke()
            }
        } ?: let {
            function?.invoke()
        }
    }
}
