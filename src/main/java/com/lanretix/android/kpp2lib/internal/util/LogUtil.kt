package com.lanretix.android.kpp2lib.internal.util

import android.util.Log

/**
 * Log output of the KPP2 library. Each line is tagged "KPP2Lib" and names the calling method.
 */
internal object LogUtil {
    private const val TAG = "KPP2Lib"

    private fun caller(): String {
        // [0] caller(), [1] format(), [2] logXxx, [3] the method that logged
        val trace = Throwable().stackTrace
        val element = if (trace.size > 3) trace[3] else return ""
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
