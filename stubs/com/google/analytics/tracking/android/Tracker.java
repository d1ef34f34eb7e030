// Stand-in for Google Analytics v3 (libGoogleAnalyticsV3, not served): a tracker keeps the fields
// set on it and records each hit it is asked to send (the hit's fields merged over the tracker's
// own); nothing leaves the device.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> mFields = new HashMap<>();
    private final List<Map<String, String>> mHits = new ArrayList<>();

    /** Sets a field sent with every later hit; a null value clears it. */
    public synchronized void set(String key, String value) {
        if (value == null) {
            mFields.remove(key);
        } else {
            mFields.put(key, value);
        }
    }

    public synchronized String get(String key) {
        return mFields.get(key);
    }

    /** Sends one hit: its own fields over the tracker's fields. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(mFields);
        sent.putAll(hit);
        mHits.add(sent);
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(mHits);
    }
}
