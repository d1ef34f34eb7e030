// Stand-in for the OSMP player engine's logger (com.telvinex, an engine that can't be had): writes
// to the Android log.
package com.telvinex.OSMPUtils;

import android.util.Log;

public final class voLog {

    private voLog() {
    }

    public static boolean enablePrintLog() {
        return Log.isLoggable("OSMP", Log.DEBUG);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
