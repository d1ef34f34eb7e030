// Stand-in for Google Analytics v3 (libGoogleAnalyticsV3, not served): builds the fields of one
// hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the field map of one hit; set skips a null value, so createEvent with a null label or
 * value gives a hit without &el or &ev.
 */
public class MapBuilder {

    private final Map<String, String> mMap = new HashMap<>();

    public static MapBuilder createAppView() {
        return new MapBuilder().set(Fields.HIT_TYPE, "appview");
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder()
                .set(Fields.HIT_TYPE, "event")
                .set(Fields.EVENT_CATEGORY, category)
                .set(Fields.EVENT_ACTION, action)
                .set(Fields.EVENT_LABEL, label)
                .set(Fields.EVENT_VALUE, value == null ? null : String.valueOf(value));
    }

    public MapBuilder set(String key, String value) {
        if (value != null) {
            mMap.put(key, value);
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(mMap);
    }
}
