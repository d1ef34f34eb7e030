/*
 * Gives a read-only view of notification data. Each property asks Core.module's
 * notificationComponent on every access, so the values are always current. While the module or the
 * component is null, the count is zero and each list is empty.
 */
package jp.obnotia.galaxy

import java.util.Collections
import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.model.NotificationItem

class Notification {

    val unreadCount: Int
        get() = Core.module?.notificationComponent?.unreadCount() ?: 0

    val au: List<NotificationItem>
        get() = Core.module?.notificationComponent?.au ?: Collections.emptyList()

    val house: List<NotificationItem>
        get() = Core.module?.notificationComponent?.house ?: Collections.emptyList()

    val others: List<NotificationItem>
        get() = Core.module?.notificationComponent?.others ?: Collections.emptyList()

}
