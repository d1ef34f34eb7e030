// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served). It keeps
// in-app defaults and activated values in memory: values handed to setFetchedValues (the stand-in's
// own entry point for a fetched config) become visible on the next fetchAndActivate, as with the
// real SDK; without them a fetch activates nothing and reports false.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {

    private val defaults = ConcurrentHashMap<String, String>()
    private val activated = ConcurrentHashMap<String, String>()
    @Volatile
    private var pending: Map<String, String>? = null

    /**
     * Time of the last successful activation, or -1 before one.
     */
    @Volatile
    var lastFetchTimeMillis: Long = -1L
        private set

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    /**
     * Resource-based defaults: the stand-in has no access to the XML, so only in-code defaults
     * apply and the call completes at once.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setDefaultsAsync(resourceId: Int): Task<Void?> = Tasks.forResult(null)

    /**
     * Stores a fetched config; it takes effect on the next [fetchAndActivate].
     */
    fun setFetchedValues(values: Map<String, String>) {
        pending = HashMap(values)
    }

    /**
     * Activates the fetched values, if any, and reports whether new values were activated.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val values = pending
        pending = null
        if (values == null) return Tasks.forResult(false)
        val changed = values != activated.toMap()
        activated.clear()
        activated.putAll(values)
        lastFetchTimeMillis = System.currentTimeMillis()
        return Tasks.forResult(changed)
    }

    fun getString(key: String): String = activated[key] ?: defaults[key] ?: DEFAULT_VALUE_FOR_STRING

    /**
     * True for "1", "true", "t", "yes", "y" and "on" (any case), as the SDK reads booleans.
     */
    fun getBoolean(key: String): Boolean =
        getString(key).lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    fun getLong(key: String): Long = getString(key).trim().toLongOrNull() ?: DEFAULT_VALUE_FOR_LONG

    fun getDouble(key: String): Double = getString(key).trim().toDoubleOrNull() ?: DEFAULT_VALUE_FOR_DOUBLE

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""
        const val DEFAULT_VALUE_FOR_LONG = 0L
        const val DEFAULT_VALUE_FOR_DOUBLE = 0.0

        private val sharedInstance by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = sharedInstance
    }
}
