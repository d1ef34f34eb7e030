package com.normetor.player.playback.internal.common.util

import android.util.Log

/**
 * The player's log. Messages reach Logcat only while isEnabled is true; it starts false.
 */
object KKLog {
    @JvmStatic
    var isEnabled = false

    @JvmStatic
    fun log(tag: String, msg: String) {
        if (isEnabled) Log.d(tag, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (isEnabled) Log.d(tag, msg)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (isEnabled) Log.d(tag, msg)
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        if (isEnabled) Log.i(tag, msg)
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        if (isEnabled) Log.e(tag, msg)
    }
}
