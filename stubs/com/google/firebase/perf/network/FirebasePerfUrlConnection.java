// Stand-in for com.google.firebase:firebase-perf (not served): FirebasePerfUrlConnection, with only
// the members the app calls. The real SDK wraps a connection to time it; no performance data is
// collected here, so each connection and stream is handed through as it is.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    /** Returns the given URLConnection itself (the real SDK returns an instrumented wrapper). */
    public static Object instrument(Object connection) throws IOException {
        return connection;
    }

    /** Opens the URL's stream. */
    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
