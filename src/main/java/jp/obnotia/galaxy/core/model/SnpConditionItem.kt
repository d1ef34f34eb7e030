/*
 * Pairs a condition method name with a list of integer values and converts that pair to and from
 * JSON. method() resolves the stored string into a SnpConditionMethod, which callers can then
 * evaluate.
 */
package jp.obnotia.galaxy.core.model

import jp.obnotia.galaxy.core.extension.getOptIntArray
import jp.obnotia.galaxy.core.extension.getOptString
import jp.obnotia.galaxy.core.model.base.Jsonable
import jp.obnotia.galaxy.core.model.base.Listable
import jp.obnotia.galaxy.core.model.base.Modeling
import org.json.JSONArray
import org.json.JSONObject

data class SnpConditionItem(
    val method: String?,
    val values: List<Int>?
) : Jsonable {

    /**
     * Any name that fromString does not recognize, null included, comes back as UNKNOWN, whose
     * check always passes.
     */
    fun method(): SnpConditionMethod {
        return SnpConditionMethod.fromString(method)
    }

    override fun toJsonObject(): JSONObject {
        val json = JSONObject()
        // Each key is written in its own try, so a failure on values does not lose method.
        try {
            json.put("method", method)
        } catch (ignore: Exception) {
        }
        try {
            json.put("values", JSONArray(values))
        } catch (ignore: Exception) {
        }
        return json
    }

    companion object :
        Modeling<SnpConditionItem>, Listable<SnpConditionItem> {

        override fun fromJsonObject(json: JSONObject?): SnpConditionItem? {
            return try {
                // Unlike ServiceListItem, a null input gives an item with a null method and empty
                // values rather than null. That item resolves to UNKNOWN, so evaluating it passes.
                json ?: return SnpConditionItem(null, listOf())
                SnpConditionItem(
                    method = json.getOptString("method"),
                    values = json.getOptIntArray("values")
                )
            } catch (ignore: Exception) {
                null
            }
        }

        override fun fromJsonArray(json: JSONArray?): List<SnpConditionItem> {
            return try {
                json ?: return listOf()
                (0 until json.length())
                    .map { json.getJSONObject(it) }
                    .map { fromJsonObject(it) }
                    .filterNotNull()
            } catch (ignore: Exception) {
                listOf()
            }
        }

        override fun toJsonArray(list: List<SnpConditionItem>?): JSONArray? {
            list ?: return null
            if (list.isEmpty()) {
                return null
            }
            val jsonArray = JSONArray()
            list.forEach { jsonArray.put(it.toJsonObject()) }
            return jsonArray
        }
    }
}
