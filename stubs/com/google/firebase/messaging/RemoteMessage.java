// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging, not served): a
// received push message, built from the bundle the message service delivers.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    /** Every string entry of the bundle that is not a "google."/"from" key is message data. */
    public RemoteMessage(Bundle bundle) {
        Map<String, String> entries = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.equals("from")) {
                entries.put(key, (String) value);
            }
        }
        this.data = Collections.unmodifiableMap(entries);
    }

    public Map<String, String> getData() {
        return data;
    }
}
