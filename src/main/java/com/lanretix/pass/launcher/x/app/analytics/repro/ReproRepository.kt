/*
 * Forwards user properties and events to ReproManager. setUserProperty splits one
 * ReproInAppUserProperty into its int, date and string maps and passes each entry to the manager
 * call for that type. trackEvent joins the event name with a suffix. Every value first goes
 * through terminalLog, which only evaluates the message lambda.
 */
package com.lanretix.pass.launcher.x.app.analytics.repro

import com.lanretix.pass.launcher.common.ReproManager

class ReproRepository(
    private val reproManager: ReproManager
) {
    // The message is built but not written anywhere
    private fun terminalLog(msg: () -> String) {
        msg.invoke()
    }

    fun setUserProperty(userProperty: ReproInAppUserProperty) {
        // Entries go out in a fixed order: all int entries, then date entries, then string
        // entries.
        userProperty.toIntMap().forEach { (key, value) ->
            terminalLog { "setUserProfile : $key to $value" }
            reproManager.setSegment(value, key)
        }
        userProperty.toDateMap().forEach { (key, value) ->
            terminalLog { "setUserProfile : $key to $value" }
            reproManager.setDateProfile(key, value)
        }
        userProperty.toStringMap().forEach { (key, value) ->
            terminalLog { "setUserProfile : $key to $value" }
            reproManager.setUserProperty(key, value)
        }
    }

    /**
     * Tracks the event under its name, with the suffix appended (empty for plain events).
     */
    fun trackEvent(event: ReproInAppEvent, suffix: String) {
        val name = event.eventName + suffix
        terminalLog { "track : $name" }
        reproManager.setUserAlias(name)
    }
}
