// Stand-in for com.google.firebase:firebase-analytics (not served): only the members the app calls.
// It records what the app logs (events with their parameters, user properties, the user id) in
// memory instead of sending it, so a run or a test can read what was reported.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    /** One logged event: its name and a copy of its parameters. */
    data class LoggedEvent(val name: String, val params: Bundle?)

    private val events = mutableListOf<LoggedEvent>()
    private val properties = linkedMapOf<String, String?>()

    @Volatile
    var userId: String? = null
        private set

    fun logEvent(name: String, params: Bundle?) {
        synchronized(events) { events.add(LoggedEvent(name, params?.let { Bundle(it) })) }
    }

    fun setUserProperty(name: String, value: String?) {
        synchronized(properties) {
            if (value == null) properties.remove(name) else properties[name] = value
        }
    }

    fun setUserId(id: String?) {
        userId = id
    }

    /** The events logged so far, oldest first. */
    fun loggedEvents(): List<LoggedEvent> = synchronized(events) { events.toList() }

    /** The user properties set so far (a null value removes one). */
    fun userProperties(): Map<String, String?> = synchronized(properties) { properties.toMap() }

    object Param {
        const val ITEM_NAME = "item_name"
        const val ITEM_CATEGORY3 = "item_category3"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
