/*
 * Holds one service notification and writes it back under the same JSON keys that
 * ServiceNotificationList.fromJson reads, so a notification can be round-tripped through a string.
 * Equality depends only on id.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi.model;

import com.sybedor.synapse.kddi.android.library.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceNotification {
    public String id;
    public String serviceName;
    public String text;
    public String createdAt;
    public String expiresAt;
    public boolean ignoreUnreadCountPerMenu = false;
    public boolean ignoreUnreadCountPerService = false;
    public Link link;

    /**
     * String fields go through putOpt and are left out when null, while both unread-count flags
     * are always written and default to false.
     */
    public static String toJson(ServiceNotification notification) {
        final JSONObject json = new JSONObject();
        try {
            json.putOpt("id", notification.id);
            json.putOpt("service_name", notification.serviceName);
            json.putOpt("text", notification.text);
            json.putOpt("created_at", notification.createdAt);
            json.putOpt("expires_at", notification.expiresAt);

            json.put("ignore_unread_count_per_menu", notification.ignoreUnreadCountPerMenu);
            json.put("ignore_unread_count_per_service", notification.ignoreUnreadCountPerService);

            final Link link = notification.link;
            // The link is nested as its own object and left out entirely when null; null fields
            // inside it are skipped, so a link with only fallbackUrl set gives a link object
            // holding just fallback_url.
            if (link != null) {
                final JSONObject linkJson = new JSONObject();
                try {
                    linkJson.putOpt("url", link.url);
                    linkJson.putOpt("fallback_url", link.fallbackUrl);
                    linkJson.putOpt("android_package_name", link.androidPackageName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                json.putOpt("link", new JSONObject(linkJson.toString()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ServiceNotification)) {
            return false;
        }
        final ServiceNotification other = (ServiceNotification) obj;
        // If StringUtils.anyEmpty flags either id, the notifications are unequal; otherwise the
        // ids alone decide.
        if (StringUtils.anyEmpty(this.id, other.id)) {
            return false;
        }
        return this.id.equals(other.id);
    }
}
