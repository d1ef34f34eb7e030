// Stand-in for com.google.firebase:firebase-crashlytics (not served): only the members the app
// calls. Nothing is uploaded: log lines, custom keys and recorded exceptions are kept in memory
// (the log lines and exceptions also go to logcat) so a run or a test can read them.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    private val logs = mutableListOf<String>()
    private val keys = linkedMapOf<String, String>()
    private val exceptions = mutableListOf<Throwable>()

    fun log(message: String) {
        synchronized(logs) { logs.add(message) }
        Log.d(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        synchronized(exceptions) { exceptions.add(throwable) }
        Log.w(TAG, "recordException", throwable)
    }

    fun setCustomKey(key: String, value: String) {
        synchronized(keys) { keys[key] = value }
    }

    fun setCustomKey(key: String, value: Boolean) = setCustomKey(key, value.toString())

    fun setCustomKey(key: String, value: Int) = setCustomKey(key, value.toString())

    fun setCustomKey(key: String, value: Long) = setCustomKey(key, value.toString())

    fun loggedMessages(): List<String> = synchronized(logs) { logs.toList() }

    fun customKeys(): Map<String, String> = synchronized(keys) { keys.toMap() }

    fun recordedExceptions(): List<Throwable> = synchronized(exceptions) { exceptions.toList() }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
