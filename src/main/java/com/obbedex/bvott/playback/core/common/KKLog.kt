package com.obbedex.bvott.playback.core.common

import android.util.Log

/**
 * The playback UI's log. Messages reach Logcat only while isEnabled is true; it starts false.
 * debug and error take the component (a formatted tag such as "[Playback][Player][UI]").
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
    fun w(tag: String, msg: String) {
        if (isEnabled) Log.w(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        if (isEnabled) Log.e(tag, msg)
    }

    @JvmStatic
    fun debug(component: String, msg: String) {
        if (isEnabled) Log.d(component, msg)
    }

    @JvmStatic
    fun error(component: String, msg: String) {
        if (isEnabled) Log.e(component, msg)
    }
}
