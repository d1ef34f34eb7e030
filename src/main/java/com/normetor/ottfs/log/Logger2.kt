/*
 * Sends Android log calls through one global switch. Each LogWriter method writes at its matching
 * level only while enabled is true, and enabled starts as false, so nothing is logged until a
 * caller turns it on.
 */
package com.normetor.ottfs.log

import android.util.Log

object Logger2 {
    val writer = LogWriter()

    var enabled = false

    class LogWriter {

        fun debug(tag: String, message: String) {
            if (enabled) Log.d(tag, message)
        }

        fun warning(tag: String, message: String) {
            if (enabled) Log.w(tag, message)
        }

        fun info(tag: String, message: String) {
            if (enabled) Log.i(tag, message)
        }

        fun error(tag: String, message: String) {
            if (enabled) Log.e(tag, message)
        }
    }
}
