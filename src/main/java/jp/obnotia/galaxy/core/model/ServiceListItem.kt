/*
 * Holds one service list entry (name, display name, link, icon and a map of condition items) and
 * converts it to and from org.json objects and arrays under snake_case keys. Link, Image and the
 * condition map each go through their own converters. The companion's fromJsonArray builds lists
 * through fromJsonObject, and toJsonArray writes them back through toJsonObject. click and show
 * pass the item and the Analytics instance to the openLink and browse extensions.
 */
package jp.obnotia.galaxy.core.model

import android.content.Context
import jp.obnotia.galaxy.core.Analytics
import jp.obnotia.galaxy.core.extension.toConditionJsonObject
import jp.obnotia.galaxy.core.extension.browse
import jp.obnotia.galaxy.core.extension.getOptJSONObject
import jp.obnotia.galaxy.core.extension.getOptMapCondition
import jp.obnotia.galaxy.core.extension.getOptString
import jp.obnotia.galaxy.core.extension.openLink
import jp.obnotia.galaxy.core.model.base.AnalyticsModel
import jp.obnotia.galaxy.core.model.base.Conditional
import jp.obnotia.galaxy.core.model.base.Jsonable
import jp.obnotia.galaxy.core.model.base.Listable
import jp.obnotia.galaxy.core.model.base.Modeling
import org.json.JSONArray
import org.json.JSONObject

data class ServiceListItem(override var id: String?,
                           var serviceName: String?,
                           var displayName: String?,
                           override var link: Link?,
                           var icon: Image?,
                           override var snpCondition: Map<String, SnpConditionItem>?)
    : AnalyticsModel, Conditional, Jsonable {

    override var isOpened: Boolean = false
    override var isShowed: Boolean = false

    /**
     * Each put sits in its own try, so a failure on one key still lets the rest be written. A null
     * value makes org.json drop that key rather than store a null.
     */
    override fun toJsonObject(): JSONObject {
        val json = JSONObject()
        try {
            json.put("id", id)
        } catch (ignore: Exception) {
        }
        try {
            json.put("service_name", serviceName)
        } catch (ignore: Exception) {
        }
        try {
            json.put("display_name", displayName)
        } catch (ignore: Exception) {
        }
        try {
            json.put("link", link?.toJsonObject())
        } catch (ignore: Exception) {
        }
        try {
            json.put("icon", icon?.toJsonObject())
        } catch (ignore: Exception) {
        }
        try {
            json.put("snp_condition", snpCondition?.let { it.toConditionJsonObject() })
        } catch (ignore: Exception) {
        }
        return json
    }

    fun click(context: Context, analytics: Analytics) {
        openLink(context, analytics)
    }

    fun show(analytics: Analytics) {
        browse(analytics)
    }


    companion object : Modeling<ServiceListItem>, Listable<ServiceListItem> {
        override fun fromJsonObject(json: JSONObject?): ServiceListItem? {
            return try {
                // A null input yields null, and any exception while reading fields also yields
                // null instead of propagating.
                json ?: return null
                ServiceListItem(
                    id = json.getOptString("id"),
                    serviceName = json.getOptString("service_name"),
                    displayName = json.getOptString("display_name"),
                    link = Link.fromJsonObject(json.getOptJSONObject("link")),
                    icon = Image.fromJsonObject(json.getOptJSONObject("icon")),
                    snpCondition = json.getOptMapCondition("snp_condition")
                )
            } catch (ignore: Exception) {
                null
            }
        }

        override fun fromJsonArray(json: JSONArray?): List<ServiceListItem> {
            return try {
                // Entries whose fromJsonObject returns null are dropped one by one. An element
                // that is not an object makes getJSONObject throw, and then the whole result is an
                // empty list.
                json ?: return listOf()
                (0 until json.length())
                    .map { json.getJSONObject(it) }
                    .map { fromJsonObject(it) }
                    .filterNotNull()
            } catch (ignore: Exception) {
                listOf()
            }
        }

        override fun toJsonArray(list: List<ServiceListItem>?): JSONArray? {
            // Both null and an empty list give null rather than an empty JSONArray, so the two
            // cases look the same to callers.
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
