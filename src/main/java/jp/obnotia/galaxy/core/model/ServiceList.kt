/*
 * Holds a service list parsed from JSON and narrows its items against the condition map held by
 * Core.module. Parsing goes through ServiceListItem.fromJsonArray, filtering replaces
 * serviceListItems in place, and toJsonObject writes back the current, possibly filtered, items.
 */
package jp.obnotia.galaxy.core.model

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.extension.getOptJSONArray
import jp.obnotia.galaxy.core.extension.getOptString
import jp.obnotia.galaxy.core.extension.filterByCondition
import jp.obnotia.galaxy.core.model.base.Jsonable
import jp.obnotia.galaxy.core.model.base.Modeling
import org.json.JSONObject

data class ServiceList(
    val id: String?,
    var serviceListItems: List<ServiceListItem>?
) : Jsonable {

    companion object : Modeling<ServiceList> {

        override fun fromJsonObject(obj: JSONObject?): ServiceList? {
            // Unlike NotificationItem, a null object gives null here, and any parsing exception
            // also gives null.
            if (obj == null) return null
            return try {
                ServiceList(
                    obj.getOptString("id"),
                    ServiceListItem.fromJsonArray(
                        obj.getOptJSONArray("service_list_items")
                    )
                )
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Returns the same instance after filtering so it can be chained, as in
     * ServiceList.fromJsonObject(obj)?.filter().
     */
    fun filter(): ServiceList {
        this.filterByCondition()
        return this
    }

    internal fun filterByCondition() {
        // snpCondition is null when Core.module is unset, and it is still passed to each item,
        // which decides whether it stays. A null item list stays null.
        val snpCondition = Core.module?.snpCondition
        this.serviceListItems = this.serviceListItems?.filter { item ->
            item.filterByCondition(snpCondition)
        }
    }

    override fun toJsonObject(): JSONObject {
        val json = JSONObject()
        try {
            json.put("id", id)
        } catch (e: Exception) {
        }
        try {
            json.put("service_list_items", ServiceListItem.toJsonArray(serviceListItems))
        } catch (e: Exception) {
        }
        return json
    }
}
