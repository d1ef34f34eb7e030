/*
 * Wraps a list of notification items and converts it to and from a JSONObject whose notifications
 * key holds the array, leaving per-item conversion to NotificationItem.
 */
package jp.obnotia.galaxy.core.model

import jp.obnotia.galaxy.core.extension.getOptJSONArray
import jp.obnotia.galaxy.core.model.base.Jsonable
import jp.obnotia.galaxy.core.model.base.Modeling

import org.json.JSONObject

data class NotificationArrayResponse(val notificationItems: List<NotificationItem>?) : Jsonable {
    override fun toJsonObject(): JSONObject {
        val root = JSONObject()

        try {
            // A failed put leaves root empty rather than propagating the exception.
            root.put("notifications", NotificationItem.toJsonArray(notificationItems))
        } catch (e: Exception) {
            // do nothing
        }

        return root
    }

    /**
     * Evaluates to true for both a null list and an empty list, so in practice it is never null.
     */
    val isEmpty: Boolean?
        get() = notificationItems.isNullOrEmpty()

    companion object : Modeling<NotificationArrayResponse> {
        // Gives null for a null input or if parsing the array throws.
        override fun fromJsonObject(jsonObject: JSONObject?): NotificationArrayResponse? {
            if (jsonObject == null) {
                return null
            }

            var entity: NotificationArrayResponse? = null
            try {
                entity = NotificationArrayResponse(
                    NotificationItem.fromJsonArray(jsonObject.getOptJSONArray("notifications"))
                )
            } catch (e: Exception) {
                // do nothing
            }

            return entity
        }
    }
}
