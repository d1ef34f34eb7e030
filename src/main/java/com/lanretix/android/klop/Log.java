package com.lanretix.android.klop;

import android.os.Environment;
import android.util.Printer;

/**
 * The library's log: lines to logcat, tagged with the application that runs the library. DIR is
 * the debug folder on external storage whose marker files switch the servers (see
 * HttpMessageBase) and keep the debug logs of LogOpo, LogLocation and LogCell. An instance prints
 * the lines of a dump (such as Location.dump) under its tag and priority.
 */
final class Log implements Printer {

    static final String DIR = Environment.getExternalStorageDirectory().getPath() + "/klop/";

    /** The application running the library, set when its provider starts. */
    static String sAppName = "";

    private final String mTag;
    private final int mPriority;

    Log(String tag, int priority) {
        mTag = tag;
        mPriority = priority;
    }

    @Override
    public void println(String line) {
        android.util.Log.println(mPriority, mTag, prefix() + line);
    }

    static void v(String tag, String message) {
        android.util.Log.v(tag, prefix() + message);
    }

    static void d(String tag, String message) {
        android.util.Log.d(tag, prefix() + message);
    }

    static void d(String tag, Throwable t) {
        android.util.Log.d(tag, prefix() + android.util.Log.getStackTraceString(t));
    }

    static void i(String tag, String message) {
        android.util.Log.i(tag, prefix() + message);
    }

    static void w(String tag, String message) {
        android.util.Log.w(tag, prefix() + message);
    }

    static void e(String tag, String message) {
        android.util.Log.e(tag, prefix() + message);
    }

    /** Logs an uncaught exception of the process before the previous handler takes it. */
    static void registUncaughtException() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof KlopUncaughtExceptionHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new KlopUncaughtExceptionHandler(previous));
    }

    private static String prefix() {
        return sAppName.isEmpty() ? "" : "[" + sAppName + "] ";
    }

    private static final class KlopUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler mPrevious;

        KlopUncaughtExceptionHandler(Thread.UncaughtExceptionHandler previous) {
            mPrevious = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            e("KLoP", "uncaught exception in " + thread.getName() + ": " + android.util.Log.getStackTraceString(throwable));
            if (mPrevious != null) {
                mPrevious.uncaughtException(thread, throwable);
            }
        }
    }
}
