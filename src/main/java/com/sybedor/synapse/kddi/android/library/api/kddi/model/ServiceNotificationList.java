/*
 * Converts in both directions between a JSON document holding a service_notifications array and a
 * list of ServiceNotification objects. fromJson copies and reparses each array object, fills a
 * notification field by field and hands the nested link to Link.fromJson. toJson serializes each
 * notification with ServiceNotification.toJson and reparses that string into the output array.
 * Array order is preserved both ways.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceNotificationList {
    public ArrayList<ServiceNotification> notifications;

    /**
     * Invalid JSON returns a list whose notifications field is null; a missing array gives an
     * empty list, and entries that are not objects are skipped.
     */
    public static ServiceNotificationList fromJson(String json) {
        final ServiceNotificationList serviceNotificationList = new ServiceNotificationList();
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return serviceNotificationList;
        }
        final ArrayList<ServiceNotification> notifications = new ArrayList<>();
        final JSONArray jsonArray = jsonObject.optJSONArray("service_notifications");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject o = jsonArray.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                final String oJson = o.toString();
                final ServiceNotification notification = new ServiceNotification();
                try {
                    final JSONObject oJsonObject;
                    oJsonObject = new JSONObject(oJson);
                    notification.id = oJsonObject.optString("id");
                    notification.serviceName = oJsonObject.optString("service_name");
                    notification.text = oJsonObject.optString("text");
                    notification.createdAt = oJsonObject.optString("created_at");
                    notification.expiresAt = oJsonObject.optString("expires_at");

                    // Missing flags fall back to false, matching the field defaults.
                    notification.ignoreUnreadCountPerMenu = oJsonObject.optBoolean("ignore_unread_count_per_menu", false);
                    notification.ignoreUnreadCountPerService = oJsonObject.optBoolean("ignore_unread_count_per_service", false);

                    final JSONObject linkObj = oJsonObject.optJSONObject("link");
                    if (linkObj != null) {
                        notification.link = Link.fromJson(linkObj.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A notification is added even after a parse exception, keeping whatever fields
                // were set before it.
                notifications.add(notification);
            }
        }
        serviceNotificationList.notifications = notifications;
        return serviceNotificationList;
    }

    /**
     * Requires a non-null notifications list. If reparsing any notification throws, the put below
     * is skipped and the result is "{}".
     */
    public static String toJson(ServiceNotificationList list) {
        final JSONObject json = new JSONObject();
        try {
            final JSONArray jsonArray = new JSONArray();
            for (ServiceNotification notification : list.notifications) {
                final String notificationJson = ServiceNotification.toJson(notification);
                jsonArray.put(new JSONObject(notificationJson));
            }
            json.put("service_notifications", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
