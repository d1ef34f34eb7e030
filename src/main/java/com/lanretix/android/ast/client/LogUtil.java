/*
 * Each level method hands its tag and message straight to the matching android.util.Log call, with
 * nothing added or filtered.
 */
package com.lanretix.android.ast.client;

import android.util.Log;

/** The login library's log: tagged lines to logcat. dTrace adds the calling method. */
public final class LogUtil {

    private LogUtil() {
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Index 0 of a fresh Throwable's trace is dTrace itself, so index 1 is its caller: a call from
     * Foo.bar logs "Foo.bar() message". A trace of one element or fewer leaves only the message.
     */
    public static void dTrace(String tag, String message) {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String caller = trace.length > 1 ? trace[1].getClassName() + "." + trace[1].getMethodName() + "() " : "";
        Log.d(tag, caller + message);
    }

    public static void printStackTrace(Throwable t) {
        // Stack traces go out at warning level under the fixed tag ASTaCore, whatever tag the
        // other calls use.
        Log.w("ASTaCore", Log.getStackTraceString(t));
    }
}
