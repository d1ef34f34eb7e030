package com.sybedor.synapse.kddi.android.library;

import com.sybedor.synapse.kddi.android.library.api.kddi.model.ServiceListItem;
import com.sybedor.synapse.kddi.android.library.api.kddi.model.ServiceNotification;
import com.sybedor.synapse.kddi.android.library.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One service of the menu together with its unread notifications: the service list entry's id,
 * service name, display name, link and icons, and the texts, first id and count of the
 * notifications that are still unread and unexpired.
 */
public class SynapseAppItem {
    public String id;
    public String serviceId;
    public String name;
    /** The link to open; may be an app scheme. */
    public String linkUrl;
    /** The web page to open when linkUrl is empty or no app handles it. */
    public String linkText;
    public String lightIconUrl;
    public String darkIconUrl;
    /** The id of the newest unread notification, or null. */
    public String notificationId;
    /** The texts of the unread notifications, newest first. */
    public ArrayList<String> messages = new ArrayList<>();
    public int unreadCount;

    public SynapseAppItem() {
    }

    /**
     * Builds the item of a service list entry from the notifications of its service. A
     * notification counts while it has not expired; one flagged ignoreUnreadCountPerService shows
     * its text but adds nothing to the count.
     */
    public static SynapseAppItem of(ServiceListItem service, List<ServiceNotification> notifications) {
        final SynapseAppItem item = new SynapseAppItem();
        item.id = service.id;
        item.serviceId = service.serviceName;
        item.name = service.displayName;
        if (service.link != null) {
            item.linkUrl = service.link.url;
            item.linkText = service.link.fallbackUrl;
        }
        if (service.lightThemeIcon != null) {
            item.lightIconUrl = service.lightThemeIcon.url;
        }
        if (service.darkThemeIcon != null) {
            item.darkIconUrl = service.darkThemeIcon.url;
        }
        if (notifications != null && !StringUtils.isEmpty(service.serviceName)) {
            final long now = new Date().getTime();
            for (ServiceNotification notification : notifications) {
                if (!service.serviceName.equals(notification.serviceName)) {
                    continue;
                }
                final long expiresTime = StringUtils.parseTimeMillis(-1, notification.expiresAt);
                if (expiresTime >= 0 && now >= expiresTime) {
                    continue;
                }
                if (item.notificationId == null) {
                    item.notificationId = notification.id;
                }
                if (!StringUtils.isEmpty(notification.text)) {
                    item.messages.add(notification.text);
                }
                if (!notification.ignoreUnreadCountPerService) {
                    item.unreadCount++;
                }
            }
        }
        return item;
    }

    @Override
    public String toString() {
        return "SynapseAppItem{id=" + id + ", serviceId=" + serviceId + ", name=" + name
                + ", unreadCount=" + unreadCount + "}";
    }
}
