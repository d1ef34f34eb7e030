// Stand-in for Google Analytics v3 (libGoogleAnalyticsV3, not served): the names of hit fields.
package com.google.analytics.tracking.android;

public final class Fields {
    public static final String HIT_TYPE = "&t";
    public static final String SCREEN_NAME = "&cd";
    public static final String EVENT_CATEGORY = "&ec";
    public static final String EVENT_ACTION = "&ea";
    public static final String EVENT_LABEL = "&el";
    public static final String EVENT_VALUE = "&ev";

    private Fields() {
    }

    /** The field of custom dimension number {@code index}, e.g. "&cd5". */
    public static String customDimension(int index) {
        return "&cd" + index;
    }
}
