package com.zalleto.smartpass.player.core.common

import android.util.Log

/**
 * The video player glue's log. Messages reach Logcat only while isEnabled is true; it starts
 * false.
 */
object BVOTTPlayerLog {
    @JvmStatic
    var isEnabled = false

    @JvmStatic
    fun log(tag: String, msg: String) {
        if (isEnabled) Log.d(tag, msg)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (isEnabled) Log.d(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        if (isEnabled) Log.e(tag, msg)
    }

    @JvmStatic
    fun logVerbose(tag: String, msg: String) {
        if (isEnabled) Log.v(tag, msg)
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String) {
        if (isEnabled) Log.d(tag, msg)
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        if (isEnabled) Log.e(tag, msg)
    }
}
