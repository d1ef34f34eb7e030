/*
 * Builds event records for three kinds of menu interaction, writes them to a flat JSON object and
 * compares them by the fields each kind carries. Each static factory sets tagName from TagName and
 * fills only the fields its kind uses. toJson then emits whatever is non-null. equals compares the
 * tag first, then the fields that tag carries.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi.model;

import com.sybedor.synapse.kddi.android.library.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    /**
     * Maps each event kind to the tag string that is written to JSON and compared in equals; for
     * example CLICK_SERVICE_MENU_ITEM serializes as click_service_list_item.
     */
    public enum TagName {
        SHOW_MENU("show_menu"),
        SHOW_SERVICE_MENU_ITEM("show_service_list_item"),
        CLICK_SERVICE_MENU_ITEM("click_service_list_item");

        private final String mSerializedName;

        TagName(String serializedName) {
            mSerializedName = serializedName;
        }

        public String getSerializedName() {
            return mSerializedName;
        }
    }

    public String serviceListItemId;
    public String tagName;
    public Boolean isDeepLink;
    public String serviceNotificationId;

    public static Event createShowMenu() {
        final Event event = new Event();
        event.tagName = TagName.SHOW_MENU.getSerializedName();
        return event;
    }

    public static Event createShowServiceMenuItem(String serviceListItemId, String serviceNotificationId) {
        final Event event = new Event();
        event.tagName = TagName.SHOW_SERVICE_MENU_ITEM.getSerializedName();
        event.serviceListItemId = serviceListItemId;
        event.serviceNotificationId = serviceNotificationId;
        return event;
    }

    /**
     * isDeepLink is boxed into the Boolean field, so click events carry it while the other two
     * kinds leave it null.
     */
    public static Event createClickServiceMenuItem(String serviceListItemId, String serviceNotificationId, boolean isDeepLink) {
        final Event event = new Event();
        event.tagName = TagName.CLICK_SERVICE_MENU_ITEM.getSerializedName();
        event.serviceListItemId = serviceListItemId;
        event.isDeepLink = isDeepLink;
        event.serviceNotificationId = serviceNotificationId;
        return event;
    }

    /**
     * putOpt skips null values, so only the fields a factory set appear; createShowMenu() yields
     * {"tag_name":"show_menu"}. A JSONException is printed and the partly filled object is still
     * returned.
     */
    public static String toJson(Event event) {
        final JSONObject json = new JSONObject();
        try {
            json.putOpt("tag_name", event.tagName);
            json.putOpt("service_list_item_id", event.serviceListItemId);
            json.putOpt("service_notification_id", event.serviceNotificationId);
            json.putOpt("is_deep_link", event.isDeepLink);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Event)) {
            return false;
        }
        final Event other = (Event) obj;
        final String otherTag = other.tagName;
        // If StringUtils.anyEmpty flags either tag, the events are unequal before any other field
        // is inspected.
        if (StringUtils.anyEmpty(this.tagName, otherTag)) {
            return false;
        }
        if (!this.tagName.equals(otherTag)) {
            return false;
        }
        if (otherTag.equals(TagName.SHOW_MENU.getSerializedName())) {
            return true;
        }
        if (otherTag.equals(TagName.SHOW_SERVICE_MENU_ITEM.getSerializedName())) {
            // A null notification id is compared as the empty string, so an event holding null and
            // one holding "" for that id are equal when their list item ids match.
            return other.serviceListItemId.equals(this.serviceListItemId)
                    && (other.serviceNotificationId != null ? other.serviceNotificationId : "").equals(this.serviceNotificationId != null ? this.serviceNotificationId : "");
        }
        if (otherTag.equals(TagName.CLICK_SERVICE_MENU_ITEM.getSerializedName())) {
            return other.serviceListItemId.equals(this.serviceListItemId)
                    && (other.serviceNotificationId != null ? other.serviceNotificationId : "").equals(this.serviceNotificationId != null ? this.serviceNotificationId : "")
                    && other.isDeepLink == this.isDeepLink;
        }

        return false;
    }
}
