package com.lanretix.android.kpp2lib.internal.util

import android.util.Log

/**
 * Log output of the KPP2 library. Each line is tagged "KPP2Lib" and names the calling method.
 */
internal object LogUtil {
    private const val TAG = "KPP2Lib"

    private fun caller(): String {
        // [0] getStackTrace, [1] caller(), [2] format(), [3] logXxx, [4] the method that logged
        val trace = Thread.currentThread().stackTrace
        val element = if (trace.size > 4) trace[4] else return ""
        return element.className.substringAfterLast('.') + "#" + element.methodName
    }

    private fun format(message: String): String = "[" + caller() + "] " + message

    fun logDebug(message: String) {
        Log.d(TAG, format(message))
    }

    fun logInfo(message: String) {
        Log.i(TAG, format(message))
    }

    fun logWarning(message: String) {
        Log.w(TAG, format(message))
    }

    fun logError(message: String) {
        Log.e(TAG, format(message))
    }
}
