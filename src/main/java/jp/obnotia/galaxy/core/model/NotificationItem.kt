/*
 * Holds one notification parsed from JSON and turns it back into JSON under the same snake_case
 * keys. The companion builds single items and lists, and applyIsRead adjusts read state from a
 * list of ids. click, remove and show link an item to analytics and to Core.module. Instances are
 * mutable: applyIsRead changes the item in place and returns it, so it can be chained after
 * parsing.
 */
package jp.obnotia.galaxy.core.model

import android.content.Context
import jp.obnotia.galaxy.core.Analytics
import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.extension.getOptBoolean
import jp.obnotia.galaxy.core.extension.getOptInt
import jp.obnotia.galaxy.core.extension.getOptJSONObject
import jp.obnotia.galaxy.core.extension.getOptMapCondition
import jp.obnotia.galaxy.core.extension.getOptString
import jp.obnotia.galaxy.core.extension.toConditionJsonObject
import jp.obnotia.galaxy.core.extension.browse
import jp.obnotia.galaxy.core.extension.openLink
import jp.obnotia.galaxy.core.model.base.AnalyticsModel
import jp.obnotia.galaxy.core.model.base.Conditional
import jp.obnotia.galaxy.core.model.base.Jsonable
import jp.obnotia.galaxy.core.model.base.Listable
import jp.obnotia.galaxy.core.model.base.Modeling
import org.json.JSONArray
import org.json.JSONObject

data class NotificationItem(
    override var id: String?,
    var text: String?,
    var displayServiceName: String?,
    var serviceName: String?,
    var serviceId: String?,
    override var link: Link?,
    var createdAt: String?,
    var expiresAt: String?,
    var releasedAt: String?,
    var ignoreUnreadCountPerMenu: Boolean?,
    var showAlways: Boolean?,
    var isRead: Boolean?,
    var icon: Image?,
    var priority: Int?,
    var placement: String?,
    override var snpCondition: Map<String, SnpConditionItem>?
) : AnalyticsModel, Conditional, Jsonable {

    /**
     * These analytics flags start false on every instance. toJsonObject does not write them and
     * fromJsonObject does not read them, so a round trip through JSON resets them.
     */
    override var isOpened: Boolean = false
    override var isShowed: Boolean = false

    companion object : Modeling<NotificationItem>, Listable<NotificationItem> {

        /**
         * Any exception while reading an element, such as an entry that is not a JSON object,
         * drops the whole list and yields an empty one rather than the items parsed so far. A null
         * item from fromJsonObject is skipped.
         */
        override fun fromJsonArray(array: JSONArray?): List<NotificationItem> {
            if (array == null) return emptyList()
            return try {
                val list = mutableListOf<NotificationItem>()
                for (i in 0 until array.length()) {
                    val json = array.getJSONObject(i)
                    val item = fromJsonObject(json)
                    if (item != null) list.add(item)
                }
                list
            } catch (e: Exception) {
                emptyList()
            }
        }

        override fun toJsonArray(list: List<NotificationItem>?): JSONArray? {
            // Both a null list and an empty list give null, not an empty JSONArray.
            if (list.isNullOrEmpty()) return null
            val array = JSONArray()
            for (item in list) {
                array.put(item.toJsonObject())
            }
            return array
        }

        override fun fromJsonObject(obj: JSONObject?): NotificationItem? {
            // A null object yields an item whose sixteen fields are all null, not null itself.
            // Only an exception during parsing returns null, which fromJsonArray then skips.
            if (obj == null) return NotificationItem(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
            return try {
                NotificationItem(
                    id = obj.getOptString("id"),
                    text = obj.getOptString("text"),
                    displayServiceName = obj.getOptString("display_service_name"),
                    serviceName = obj.getOptString("service_name"),
                    serviceId = obj.getOptString("service_id"),
                    link = Link.fromJsonObject(obj.getOptJSONObject("link")),
                    createdAt = obj.getOptString("created_at"),
                    expiresAt = obj.getOptString("expires_at"),
                    releasedAt = obj.getOptString("released_at"),
                    ignoreUnreadCountPerMenu = obj.getOptBoolean("ignore_unread_count_per_menu"),
                    showAlways = obj.getOptBoolean("show_always"),
                    isRead = obj.getOptBoolean("is_read"),
                    icon = Image.fromJsonObject(obj.getOptJSONObject("icon")),
                    priority = obj.getOptInt("priority"),
                    placement = obj.getOptString("placement"),
                    snpCondition = obj.getOptMapCondition("snp_condition")
                )

            } catch (e: Exception) {
                null
            }
        }
    }

    internal fun applyIsRead(ids: List<String>): NotificationItem {
        // Only items with showAlways true have isRead recomputed, as whether ids contains id; a
        // null or false showAlways leaves isRead untouched. For example, id "a" with ids ["a","b"]
        // sets isRead to true, an empty ids list sets it to false, and a null id is never found.
        val alwaysStatus = showAlways ?: return this
        if (alwaysStatus) {
            isRead = ids.contains(id)
        }

        return this
    }

    override fun toJsonObject(): JSONObject {
        val json = JSONObject()
        // Each key is put in its own try block, so a failure on one field does not stop the rest.
        // With org.json, putting a null value removes the key, so null fields are left out of the
        // output rather than written as JSON null.
        try {
            json.put("id", id)
        } catch (e: Exception) {
        }
        try {
            json.put("text", text)
        } catch (e: Exception) {
        }
        try {
            json.put("display_service_name", displayServiceName)
        } catch (e: Exception) {
        }
        try {
            json.put("service_name", serviceName)
        } catch (e: Exception) {
        }
        try {
            json.put("service_id", serviceId)
        } catch (e: Exception) {
        }
        try {
            json.put("link", link?.toJsonObject())
        } catch (e: Exception) {
        }
        try {
            json.put("created_at", createdAt)
        } catch (e: Exception) {
        }
        try {
            json.put("expires_at", expiresAt)
        } catch (e: Exception) {
        }
        try {
            json.put("released_at", releasedAt)
        } catch (e: Exception) {
        }
        try {
            json.put("ignore_unread_count_per_menu", ignoreUnreadCountPerMenu)
        } catch (e: Exception) {
        }
        try {
            json.put("show_always", showAlways)
        } catch (e: Exception) {
        }
        try {
            json.put("is_read", isRead)
        } catch (e: Exception) {
        }
        try {
            json.put("icon", icon?.toJsonObject())
        } catch (e: Exception) {
        }
        try {
            json.put("priority", priority)
        } catch (e: Exception) {
        }
        try {
            json.put("placement", placement)
        } catch (e: Exception) {
        }
        try {
            json.put("snp_condition", snpCondition?.let { it.toConditionJsonObject() })
        } catch (e: Exception) {
        }
        return json
    }

    fun click(context: Context, analytics: Analytics) {
        // The item is removed only when openLink returns true; a false result leaves it in place.
        if (openLink(context, analytics)) {
            this.remove()
        }
    }

    fun remove() {
        // Nothing happens when id is null or Core.module is not set.
        id?.let { Core.module?.excludeNotification(it) }
    }

    fun show(analytics: Analytics) {
        browse(analytics)
    }
}
