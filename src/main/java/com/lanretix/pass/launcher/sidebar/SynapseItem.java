/*
 * One side bar row's data: a service's notifications plus an optional service list entry. It is
 * built from either a single notification or a service entry, and more notifications are appended
 * later with ids deduplicated. Display name, icon and link prefer the service entry and fall back
 * to the first notification, while a click prefers the first notification. Nothing is
 * synchronized.
 */
package com.lanretix.pass.launcher.sidebar;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import jp.obnotia.galaxy.core.Analytics;
import jp.obnotia.galaxy.core.model.Image;
import jp.obnotia.galaxy.core.model.Link;
import jp.obnotia.galaxy.core.model.NotificationItem;
import jp.obnotia.galaxy.core.model.ServiceListItem;

public class SynapseItem {
    @NonNull
    private List<NotificationItem> notifications = new ArrayList<>();
    @Nullable
    private String serviceName;
    @Nullable
    private ServiceListItem serviceListItem;

    /**
     * serviceListItem stays null on this path, so display name, icon and link come from the first
     * notification.
     */
    SynapseItem(@NonNull NotificationItem notification) {
        super();
        this.serviceName = notification.getServiceName();
        notifications.add(notification);
    }

    /**
     * The notification list starts empty here.
     */
    SynapseItem(@NonNull ServiceListItem serviceItem) {
        super();
        this.serviceListItem = serviceItem;
        this.serviceName = serviceListItem.getServiceName();
    }

    /**
     * Linear scan by id; TextUtils.equals treats two null ids as equal. With ids "a","b", adding
     * "b" is ignored and adding "c" makes the count 3, keeping insertion order.
     */
    void addNotification(@NonNull NotificationItem notification) {
        for (NotificationItem n : notifications) {
            if (TextUtils.equals(n.getId(), notification.getId())) {
                // already exists
                return;
            }
        }

        notifications.add(notification);
    }

    @Nullable
    String getServiceName() {
        return serviceName;
    }

    @Nullable
    NotificationItem getFirstNotification() {
        return !notifications.isEmpty() ? notifications.get(0) : null;
    }

    @NonNull
    List<NotificationItem> getNotifications() {
        // Returns the live list, so callers can change this item's notifications through it.
        return notifications;
    }

    void setNotifications(@NonNull List<NotificationItem> notifications) {
        this.notifications = notifications;
    }

    void clearNotifications() {
        this.notifications.clear();
    }

    int getNotificationCount() {
        return this.notifications.size();
    }

    @Nullable
    String getDisplayName() {
        if (serviceListItem != null) {
            return serviceListItem.getDisplayName();
        }

        if (!notifications.isEmpty()) {
            return notifications.get(0).getDisplayServiceName();
        }

        return null;
    }

    @Nullable
    String getIconUrl() {
        // When a service entry exists but has no icon, null is returned without looking at the
        // notifications.
        if (serviceListItem != null) {
            if (serviceListItem.getIcon() != null) {
                return serviceListItem.getIcon().getSrc();
            }
        } else if (!notifications.isEmpty()) {
            Image image = notifications.get(0).getIcon();
            if (image != null) {
                return image.getSrc();
            }
        }

        return null;
    }

    /**
     * The first notification wins over the service entry here, the reverse of the display-name
     * order.
     */
    public void clickItem(@NonNull Context context, @NonNull Analytics analytics) {
        if (!notifications.isEmpty()) {
            notifications.get(0).click(context, analytics);
        } else if (serviceListItem != null) {
            serviceListItem.click(context, analytics);
        }
    }

    /**
     * Both are reported when present, notification first.
     */
    public void showItem(@NonNull Analytics analytics) {
        if (!notifications.isEmpty()) {
            notifications.get(0).show(analytics);
        }

        if (serviceListItem != null) {
            serviceListItem.show(analytics);
        }
    }

    @Nullable
    public String getLinkUrl() {
        if (serviceListItem != null) {
            Link link = serviceListItem.getLink();
            // With a service entry, its link is used even when null; notifications are not
            // consulted.
            return link != null ? link.getUrl() : null;
        }

        if (!notifications.isEmpty()) {
            Link link = notifications.get(0).getLink();
            if (link != null) {
                return link.getUrl();
            }
        }

        return null;
    }

    public String getBadgeLabel() {
        // Any nonzero count gives the first fixed label, zero gives the second.
        return getNotificationCount() > 0 ?  "badge=バッヂ有" : "badge=バッヂ無";
    }

    @Override
    @NonNull
    public String toString() {
        return "SynapseItem{" +
                "serviceName='" + serviceName + "'" +
                "}";
    }
}
