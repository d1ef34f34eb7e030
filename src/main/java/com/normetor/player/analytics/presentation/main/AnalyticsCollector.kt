/*
 * Records reported events as name-and-map pairs while the monitoring flag is set. After
 * stopMonitoring clears the flag, later report calls are ignored, and nothing sets the flag back
 * to true.
 */
package com.normetor.player.analytics.presentation.main

import org.koin.dsl.module

class AnalyticsCollector : CollectBehavior {

    /** Events reported while monitoring, oldest first. */
    val reportedEvents = mutableListOf<Pair<String, Map<String, Any?>>>()

    var monitoring = true
        private set

    fun report(eventName: String, eventMap: Map<String, Any?>) {
        // toMap stores a copy, so a caller who later changes its own mutable map does not alter
        // the recorded entry.
        if (monitoring) reportedEvents.add(eventName to eventMap.toMap())
    }

    /** Ends monitoring: later reports are dropped. */
    fun stopMonitoring() {
        monitoring = false
    }

    private fun initializeKoin() {
        val contextModule = module {
            single { }
        }
    }
}
