package com.lanretix.remotellmodule;

import android.util.Log;

/**
 * The remote lock/locate module's log: a verbose, b debug, c info, d and warn warning, error error;
 * each with an optional Throwable.
 */
public final class RLLLog {

    private RLLLog() {
    }

    public static void a(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void a(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void c(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
