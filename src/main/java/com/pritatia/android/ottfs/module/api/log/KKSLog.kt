/*
 * Gates Android logcat output behind one shared switch: each method passes its tag and message to
 * the matching android.util.Log level only while isLoggable is true.
 */
package com.pritatia.android.ottfs.module.api.log

import android.util.Log

object KKSLog {

    /**
     * Starts false, so every call is silent until a caller turns this on.
     */
    var isLoggable = false

    fun d(tag: String, msg: String){
        if (isLoggable){
            Log.d(tag, msg)
        }
    }

    fun i(tag: String, msg: String){
        if (isLoggable){
            Log.i(tag, msg)
        }
    }

    fun e(tag: String, msg: String){
        if (isLoggable){
            Log.e(tag, msg)
        }
    }

    fun e(tag: String, msg: String, tr: Throwable){
        if (isLoggable){
            Log.e(tag, msg, tr)
        }
    }

    fun v(tag: String, msg: String){
        if (isLoggable){
            Log.v(tag, msg)
        }
    }

    fun w(tag: String, msg: String){
        if (isLoggable){
            Log.w(tag, msg)
        }
    }
}
