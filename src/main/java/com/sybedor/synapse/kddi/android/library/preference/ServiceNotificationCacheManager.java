/*
 * Reads a JSON notification list cached in the file ending in service_notification_cache. It
 * counts the entries that have not expired and are not flagged to be left out of unread counts.
 */
package com.sybedor.synapse.kddi.android.library.preference;

import android.content.Context;

import com.sybedor.synapse.kddi.android.library.api.kddi.model.ServiceNotification;
import com.sybedor.synapse.kddi.android.library.api.kddi.model.ServiceNotificationList;
import com.sybedor.synapse.kddi.android.library.util.StringUtils;

import java.util.Date;

public class ServiceNotificationCacheManager extends AbsSharedPreferenceManager {
    public ServiceNotificationCacheManager(Context context) {
        super(context, "service_notification_cache");
    }

    public final int countActiveNotifications() {
        int count = 0;
        ServiceNotificationList list = getCachedList();
        if (list != null && list.notifications != null) {
            final long now = new Date().getTime();
            // A missing or unparseable expiry yields -1, and the check below treats any negative
            // time as never expiring.
            final long defaultExpiresTime = -1;
            for (ServiceNotification notification : list.notifications) {
                final long expiresTime = StringUtils.parseTimeMillis(defaultExpiresTime, notification.expiresAt);
                // An entry whose expiry has passed is skipped, and the flag excludes even
                // unexpired entries.
                if ((expiresTime < 0 || now < expiresTime) && !notification.ignoreUnreadCountPerMenu) {
                    count++;
                }
            }
        }
        return count;
    }

    public final ServiceNotificationList getCachedList() {
        final ServiceNotificationList list;
        // An absent key reads as the empty default, giving null without parsing.
        final String jsonString = preferences.getString("json_string", "");
        if (!StringUtils.isEmpty(jsonString)) {
            ServiceNotificationList fromJson = ServiceNotificationList.fromJson(jsonString);
            // A parsed list with no notifications array is also reported as null, so callers see
            // either null or a list whose array is set.
            if (fromJson.notifications != null) {
                list = fromJson;
            } else {
                list = null;
            }
        } else {
            list = null;
        }
        return list;
    }
}
