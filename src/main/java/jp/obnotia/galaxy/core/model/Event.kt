/*
 * Models one user-interaction event (a menu shown, or a service list item or notification shown or
 * clicked) and turns it into JSON for the batch send endpoint. The companion factories fill the
 * fields each event kind needs and leave the rest null. toJsonArray packs a list of events into
 * the array that EventsRequest sends under its events key. Events are only ever sent, never
 * parsed.
 */
package jp.obnotia.galaxy.core.model

import jp.obnotia.galaxy.core.model.base.Jsonable
import jp.obnotia.galaxy.core.model.base.Listable

import org.json.JSONArray
import org.json.JSONObject

data class Event(
    val eventName: String,
    val serviceListItemId: String?,
    val notificationId: String?,
    val isDeepLink: Boolean?
) : Jsonable {

    /**
     * Each put has its own try, so a failure on one key does not stop the other keys from being
     * written. JSONObject.put with a null value removes the key, so null fields are left out of
     * the output.
     */
    override fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            try { put(KEY_EVENT_NAME, eventName) } catch (e: Exception) { }
            try { put(KEY_SERVICE_LIST_ITEM_ID, serviceListItemId) } catch (e: Exception) { }
            try { put(KEY_SERVICE_NOTIFICATION_ID, notificationId) } catch (e: Exception) { }
            try { put(KEY_IS_DEEP_LINK, isDeepLink) } catch (e: Exception) { }
        }
    }

    companion object : Listable<Event> {

        /**
         * A menu-shown event has no item, so both id fields and isDeepLink are left null.
         */
        internal fun showMenu() = Event(
            eventName = EventName.SHOW_MENU.serializedName,
            serviceListItemId = null,
            notificationId = null,
            isDeepLink = null
        )

        internal fun show(serviceListItem: ServiceListItem) = Event(
            eventName = EventName.SHOW_SERVICE_LIST_ITEM.serializedName,
            serviceListItemId = serviceListItem.id,
            notificationId = null,
            isDeepLink = null
        )

        /**
         * For a notification, its serviceId goes into the service-list-item id slot and its own id
         * goes into the notification id slot.
         */
        internal fun show(notificationItem: NotificationItem) = Event(
            eventName = EventName.SHOW_NOTIFICATION_ITEM.serializedName,
            serviceListItemId = notificationItem.serviceId,
            notificationId = notificationItem.id,
            isDeepLink = null
        )

        /**
         * Only click events set isDeepLink. Show events leave it null, so the key is not written
         * for them.
         */
        internal fun click(serviceListItem: ServiceListItem, isDeepLink: Boolean) = Event(
            eventName = EventName.CLICK_SERVICE_LIST_ITEM.serializedName,
            serviceListItemId = serviceListItem.id,
            notificationId = null,
            isDeepLink = isDeepLink
        )

        internal fun click(notificationItem: NotificationItem, isDeepLink: Boolean) = Event(
            eventName = EventName.CLICK_NOTIFICATION_ITEM.serializedName,
            serviceListItemId = notificationItem.serviceId,
            notificationId = notificationItem.id,
            isDeepLink = isDeepLink
        )

        override fun fromJsonArray(jsonArray: JSONArray?): ArrayList<Event> {
            // EventはJSON→OBJに変える必要は無いのでArrayListを返す。
            return ArrayList()
        }

        override fun toJsonArray(list: List<Event>?): JSONArray? {
            // A null or empty list gives null, not an empty array. EventsRequest.toJsonObject then
            // drops its events key, because put with null removes it.
            if (list.isNullOrEmpty()) return null
            return JSONArray().apply {
                list.forEach {
                    put(it.toJsonObject())
                }
            }
        }
    }
}
