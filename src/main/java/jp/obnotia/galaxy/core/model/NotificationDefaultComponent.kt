package jp.obnotia.galaxy.core.model

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.extension.date
import jp.obnotia.galaxy.core.extension.getOptJSONArray
import jp.obnotia.galaxy.core.extension.filterByCondition
import jp.obnotia.galaxy.core.model.base.Jsonable
import jp.obnotia.galaxy.core.model.base.Modeling

import org.json.JSONObject

data class NotificationDefaultComponent(
    var house: List<NotificationItem>?,
    var au: List<NotificationItem>?,
    var others: List<NotificationItem>?
) : Jsonable {
    override fun toJsonObject(): JSONObject =
        JSONObject().apply {
            // Each key is written on its own, so one failing list only omits its own key.
            try {
                put("house", NotificationItem.toJsonArray(house))
            } catch (e: Exception) { /* do nothing */ }
            try {
                put("au", NotificationItem.toJsonArray(au))
            } catch (e: Exception) { /* do nothing */ }
            try {
                put("others", NotificationItem.toJsonArray(others))
            } catch (e: Exception) { /* do nothing */ }
        }

    companion object : Modeling<NotificationDefaultComponent?> {
        override fun fromJsonObject(jsonObject: JSONObject?): NotificationDefaultComponent? =
            jsonObject?.let {
                var component: NotificationDefaultComponent? = null
                // Any exception while parsing one list discards the whole component and returns
                // null. A null input also yields null.
                try {
                    component = NotificationDefaultComponent(
                        house = NotificationItem.fromJsonArray(
                            jsonObject.getOptJSONArray("house")
                        ),
                        au = NotificationItem.fromJsonArray(
                            jsonObject.getOptJSONArray("au")
                        ),
                        others = NotificationItem.fromJsonArray(
                            jsonObject.getOptJSONArray("others")
                        )
                    )
                } catch (e: Exception) { /* do nothing */ }
                component
            }
    }

    fun isEmpty(): Boolean =
        au?.isEmpty() ?: true && house?.isEmpty() ?: true && others?.isEmpty() ?: true

    fun unreadCount(): Int {
        val auCount = au?.count{ unreadCountFilter(it) } ?: 0
        val houseCount = house?.count{ unreadCountFilter(it) } ?: 0
        val othersCount = others?.count{ unreadCountFilter(it) } ?: 0
        return 0.plus(auCount).plus(houseCount).plus(othersCount)
    }

    fun filterAndSort(): NotificationDefaultComponent {
        // Filtering runs before sorting, so the comparator only sees kept items. Each step
        // replaces the lists on this instance, and the same instance is returned.
        this.filterByMarkedAsRead()
        this.filterByCondition()
        this.sortByPriority()
        return this
    }

    fun unreadCountFilter(notificationItem: NotificationItem): Boolean =
        notificationItem.ignoreUnreadCountPerMenu?.not() ?: true

    fun filterByMarkedAsRead() {
        // A null showAlways counts as false. A read item is dropped unless showAlways is true.
        val markedAsReadNotificationIds = Core.module?.markedAsReadNotificationIds
        // With no read ids nothing is filtered, and applyIsRead is not applied either.
        if (markedAsReadNotificationIds.isNullOrEmpty()) { return }

        // Drops already-read items unless they are marked to be shown always
        au = au?.filter{ ((it.showAlways?.not() ?: true) && markedAsReadNotificationIds.contains(it.id)).not() }?.map{ it.applyIsRead(markedAsReadNotificationIds)}
        house = house?.filter{ ((it.showAlways?.not() ?: true) && markedAsReadNotificationIds.contains(it.id)).not() }?.map{ it.applyIsRead(markedAsReadNotificationIds)}
        others = others?.filter{ ((it.showAlways?.not() ?: true) && markedAsReadNotificationIds.contains(it.id)).not() }?.map{ it.applyIsRead(markedAsReadNotificationIds)}
    }

    internal fun filterByCondition() {
        val snpCondition = Core.module?.snpCondition
        au = au?.filter{ it.filterByCondition(snpCondition) }
        house = house?.filter{ it.filterByCondition(snpCondition) }
        others = others?.filter{ it.filterByCondition(snpCondition) }
    }

    fun sortByPriority() {
        au = au?.sortedWith(Comparator{ n1, n2 -> comparePriority(n1, n2) })
        house = house?.sortedWith(Comparator{ n1, n2 -> comparePriority(n1, n2) })
        others = others?.sortedWith(Comparator{ n1, n2 -> comparePriority(n1, n2) })
    }

    /**
     * This comparator is described based on a contract that can be used for "sortedWith" function in Kotlin.
     *
     * A return value is -1 for a case that notification1 is higher priority than notification2,
     * and 1 for a case that notification1 is lower priority than notification2.
     * When priority is equal, they will be compared with compareReleasedAt function, and with compareCreatedAt function
     * when released at is also equal.
     */
    fun comparePriority(notification1: NotificationItem, notification2: NotificationItem): Int {
        // A missing priority counts as 0. It sorts after any positive priority and before any
        // negative one.
        val p1 = notification1.priority ?: 0
        val p2 = notification2.priority ?: 0

        // Higher priority sorts first, so priorities 5, null and 2 end up ordered 5, 2, null.
        if (p1 > p2) {
            return -1
        }

        if (p1 == p2) {
            // On equal priority, release date decides with the newest first. If that ties too,
            // creation date decides with the oldest first.
            val releasedAtDiff = compareReleasedAt(notification1, notification2)
            if (releasedAtDiff == 0) {
                return compareCreatedAt(notification1, notification2)
            } else {
                return releasedAtDiff
            }
        }

        // p1 < p2
        return 1
    }

    /**
     * This comparator is described based on a contract that can be used for "sortedWith" function in Kotlin.
     *
     * A return value is -1 for a case that notification1 is older than notification2,
     * 1 for a case that it is newer, and 0 when equal. (Note : Older is smaller.)
     *
     * If Notification.createdAt is null, treat as oldest.
     */
    fun compareCreatedAt(notification1: NotificationItem, notification2: NotificationItem): Int {
        val date1 = notification1.createdAt?.let { it.date() }
        val date2 = notification2.createdAt?.let { it.date() }

        if (date1 == null && date2 == null) {
            return 0
        }

        if (date1 == null) {
            // This is the opposite of compareReleasedAt: an item with no createdAt sorts before
            // dated ones.
            return -1
        }

        if (date2 == null) {
            return 1
        }

        return date1.compareTo(date2)
    }

    /**
     * This comparator is described based on a contract that can be used for "sortedWith" function in Kotlin.
     *
     * A return value is 1 for a case that notification1 is older than notification2,
     * -1 for a case that it is newer, and 0 when equal. (Note : Older is smaller, so this is reason why return value is reversed.)
     *
     * If Notification.releasedAt is null, treat as oldest.
     */
    fun compareReleasedAt(notification1: NotificationItem, notification2: NotificationItem): Int {
        val date1 = notification1.releasedAt?.let { it.date() }
        val date2 = notification2.releasedAt?.let { it.date() }

        if (date1 == null && date2 == null) {
            return 0
        }

        if (date1 == null) {
            return 1
        }

        if (date2 == null) {
            return -1
        }

        // The arguments are swapped so the newer date sorts first. Items with no releasedAt go
        // after all dated ones.
        return date2.compareTo(date1)
    }
}
