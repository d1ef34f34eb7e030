/*
 * Sends events and user properties to Firebase Analytics and writes a Crashlytics breadcrumb for
 * each event it logs. Typed events go through logEvent(FirebaseAnalyticsEvent): the params become
 * a Bundle, the event is logged, and the screen name joined with AnalyticsComponent.scheme is
 * written to Crashlytics. Map-based events keep only non-empty JSON primitive values and log
 * nothing when none remain. The debug-text builders in the companion reach terminalLog as lambdas.
 */
package com.lanretix.pass.launcher.app.analytics.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.repository.NetworkRepository
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

class FirebaseAnalyticsRepository(val context: Context) {

    companion object {
        const val NotSet = "not set"
        const val Remove = "__remove"
        private fun formatUserPropertyLine(name: String, value: String?) = "setUserProperty : $name to $value"
        /**
         * Bundle.getString gives null for a missing or non-string value, so such an entry reads
         * "null".
         */
        private fun formatEventEntry(eventKey: Long, eventName: String, bundle: Bundle, param: String): CharSequence {
            return "logEvent($eventKey) : $eventName : $param : ${bundle.getString(param)}"
        }

        private fun formatEventEntryTimed(eventKey: Long, eventName: String, bundle: Bundle, param: String): CharSequence {
            return "logEvent($eventKey) : $eventName : $param : ${bundle.getString(param)}"
        }

        private fun describeBundle(bundle: Bundle, eventName: String): String {
            // One timestamp per call, so every line for the same event carries the same key.
            val eventKey = System.currentTimeMillis()
            return bundle.keySet().joinToString(separator = "\n") { formatEventEntry(eventKey, eventName, bundle, it) }
        }

        private fun describeBundleTimed(bundle: Bundle, eventName: String): String {
            val eventKey = System.currentTimeMillis()
            return bundle.keySet().joinToString(separator = "\n") { formatEventEntryTimed(eventKey, eventName, bundle, it) }
        }
    }

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    private val crashlytics = FirebaseCrashlytics.getInstance()

    // The message is built but not written anywhere.
    private fun terminalLog(msg: () -> String) {
        msg()
    }

    fun clearUserId() {
        firebaseAnalytics.setUserId(null)
    }

    fun setUserId(userId: String) {
        firebaseAnalytics.setUserId(userId)
    }

    fun setUserProperty(property: FirebaseAnalyticsUserProperty) {
        // Makes one setUserProperty call per map entry, in the map's iteration order.
        property.toMap().forEach { (key, value) ->
            terminalLog { formatUserPropertyLine(key, value) }
            firebaseAnalytics.setUserProperty(key, value)
        }
    }

    /**
     * Builds the event's parameters with the component's setting block and logs the event.
     */
    fun sendCustomEvent(
        customEvent: FirebaseAnalyticsCustomEvent,
        setting: FirebaseAnalyticsEventParams.() -> Unit,
    ) {
        // The setting block runs on a freshly built params object, so any field it leaves alone
        // keeps that object's default.
        logEvent(FirebaseAnalyticsEvent(customEvent, FirebaseAnalyticsEventParams().apply(setting)))
    }

    fun sendCustomEvent(customEvent: FirebaseAnalyticsCustomEvent, eventParameters: Map<String, JsonElement>) {
        logEvent(customEvent, eventParameters)
    }

    /**
     * Fills a fresh set of user properties with the setting block and sets those it filled.
     */
    fun sendSetting(setSetting: FirebaseAnalyticsUserProperty.() -> Unit) {
        setUserProperty(FirebaseAnalyticsUserProperty().apply(setSetting))
    }

    fun logEvent(event: FirebaseAnalyticsEvent) {
        // Screen-view events first update the network user property, so the connection type is set
        // before that event is logged.
        if (event.event == FirebaseAnalyticsCustomEvent.ScreenView) {
            val connectionType = NetworkRepository.getInstance(context).getConnectionType()
            setUserProperty(FirebaseAnalyticsUserProperty(network = connectionType))
        }
        val eventName = event.event.eventName
        val bundle = event.param.toBundle()
        terminalLog { describeBundle(bundle, eventName) }

        firebaseAnalytics.logEvent(eventName, bundle)

        val screenName = event.param.screenName
        val screenScheme = AnalyticsComponent.scheme

        // The breadcrumb has the form "<screenName>_<scheme>".
        crashlytics.log("${screenName}_$screenScheme")
    }

    fun logEvent(customEvent: FirebaseAnalyticsCustomEvent, eventParameters: Map<String, JsonElement>?) {
        // A null or empty map returns at once: nothing is logged and no breadcrumb is written.
        if (eventParameters.isNullOrEmpty()) return
        val eventName = customEvent.eventName
        val bundle = eventParameters.entries
            .fold(Bundle()) { previous, (key, jsonElement) ->
                val content = (jsonElement as? JsonPrimitive)?.content
                if (content != null && content.isNotEmpty()) {
                    previous.putString(key, content)
                    previous
                } else previous
            }
            .takeIf { !it.isEmpty }

        if (bundle != null) {
            terminalLog { describeBundleTimed(bundle, eventName) }

            firebaseAnalytics.logEvent(eventName, bundle)

            // toString gives the JSON form, so a string value "home" appears with its quotes. A
            // missing key gives "", so the breadcrumb starts with "_".
            val screenName = eventParameters["screen_name"]?.toString() ?: ""
            val screenScheme = AnalyticsComponent.scheme

            crashlytics.log("${screenName}_$screenScheme")
        }
    }
}
