package com.lanretix.market.util;

import android.util.Log;
import android.util.TimingLogger;

/**
 * The market library's log. Nothing is written unless isLoggable is set (the activities and the
 * ALML service set it from KStaticInfoBase.isDebuggable()). Besides plain messages it writes the
 * entry and exit of functions (with their parameters as name/value pairs), the begin and end of
 * named processes, and simple timing splits.
 */
public final class KLog {

    /** Set from the debuggable flag of the hosting application. */
    public static boolean isLoggable = false;

    private static final String TIMING_TAG = "KLogTiming";

    private KLog() {
    }

    public static void v(String tag, String msg) {
        if (isLoggable) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isLoggable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** Same as d: a message meant only for debugging. */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isLoggable) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isLoggable) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isLoggable) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /** Entry of func; params are name/value pairs. */
    public static void funcIn(String tag, String func, Object... params) {
        if (!isLoggable) {
            return;
        }
        StringBuilder sb = new StringBuilder("IN  ").append(func);
        if (params != null && params.length > 0) {
            sb.append(" [");
            for (int i = 0; i < params.length; i += 2) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(params[i]);
                if (i + 1 < params.length) {
                    sb.append('=').append(params[i + 1]);
                }
            }
            sb.append(']');
        }
        Log.d(tag, sb.toString());
    }

    public static void funcOut(String tag, String func) {
        if (isLoggable) {
            Log.d(tag, "OUT " + func);
        }
    }

    public static void beginProcess(String process, String detail) {
        if (isLoggable) {
            Log.d(process, "BEGIN " + process + (detail != null ? " " + detail : ""));
        }
    }

    public static void endProcess(String process, String detail) {
        if (isLoggable) {
            Log.d(process, "END   " + process + (detail != null ? " " + detail : ""));
        }
    }

    /** A timing logger for label, or null when logging is off (the other timing calls accept null). */
    public static TimingLogger startSimpleSubstanceTimingLogger(String label) {
        if (!isLoggable) {
            return null;
        }
        return new TimingLogger(TIMING_TAG, label);
    }

    public static void putSimpleSubstanceTimingLogger(TimingLogger logger, String split) {
        if (logger != null) {
            logger.addSplit(split);
        }
    }

    public static void endSimpleSubstanceTimingLogger(TimingLogger logger) {
        if (logger != null) {
            logger.dumpToLog();
        }
    }
}
