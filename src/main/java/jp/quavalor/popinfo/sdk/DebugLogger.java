/*
 * Both methods pass the message through String.valueOf, so a null message logs the text "null"
 * instead of failing.
 */
package jp.quavalor.popinfo.sdk;

import android.util.Log;

/**
 * The SDK's log, under the tag "popinfo".
 */
final class DebugLogger {

    private static final String TAG = "popinfo";

    private DebugLogger() {
    }

    static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
