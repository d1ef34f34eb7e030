// Stand-in for io.repro:repro-android-sdk (not served): only the members the app calls.
// Nothing is sent to Repro's servers. Profiles, tracked events, the push token and the push
// payloads marked as received are kept in memory, so the app's Repro code runs and a run or a test
// can read what it reported; in-app messages and web view tracking are only switched on and off.
package io.repro.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import io.repro.android.remoteconfig.RemoteConfig
import java.util.Date
import java.util.UUID

object Repro {

    /** One tracked event: its name and its properties (empty when none were given). */
    data class TrackedEvent(val name: String, val properties: Map<*, *>)

    private val deviceId = UUID.randomUUID().toString()
    private val profiles = linkedMapOf<String, Any>()
    private val events = mutableListOf<TrackedEvent>()
    private val receivedPushes = mutableSetOf<String>()
    private val openedNotifications = mutableListOf<String>()
    private val remoteConfig = RemoteConfig()

    @Volatile
    var sdkToken: String? = null
        private set

    @Volatile
    var pushRegistrationId: String? = null
        private set

    @Volatile
    var logLevel: Int = 0
        private set

    @Volatile
    var inAppMessagesOnForeground: Boolean = false
        private set

    @JvmStatic
    fun setup(application: Application, token: String) {
        sdkToken = token
    }

    @JvmStatic
    fun getDeviceID(): String = deviceId

    @JvmStatic
    fun setLogLevel(level: Int) {
        logLevel = level
    }

    @JvmStatic
    fun setStringUserProfile(key: String, value: String?) {
        if (value == null) deleteUserProfile(key) else putProfile(key, value)
    }

    @JvmStatic
    fun setIntUserProfile(key: String, value: Int) = putProfile(key, value)

    @JvmStatic
    fun setDoubleUserProfile(key: String, value: Double) = putProfile(key, value)

    @JvmStatic
    fun setDateUserProfile(key: String, value: Date) = putProfile(key, value)

    @JvmStatic
    fun deleteUserProfile(key: String) {
        synchronized(profiles) { profiles.remove(key) }
    }

    @JvmStatic
    fun track(name: String) = track(name, emptyMap<String, Any>())

    @JvmStatic
    fun track(name: String, properties: Map<*, *>) {
        synchronized(events) { events.add(TrackedEvent(name, properties.toMap())) }
    }

    @JvmStatic
    fun enableInAppMessagesOnForegroundTransition(activity: Activity) {
        inAppMessagesOnForeground = true
    }

    @JvmStatic
    fun disableInAppMessagesOnForegroundTransition() {
        inAppMessagesOnForeground = false
    }

    @JvmStatic
    fun startWebViewTracking(webView: WebView, client: WebViewClient) {
        webView.webViewClient = client
    }

    @JvmStatic
    fun setPushRegistrationID(id: String) {
        pushRegistrationId = id
    }

    /** A payload is told apart by its "repro" entry; one without it is no Repro push. */
    @JvmStatic
    fun isAlreadyReceivedPushNotification(context: Context, extras: Bundle?): Boolean =
        pushKey(extras?.getString(PAYLOAD_KEY))?.let { synchronized(receivedPushes) { it in receivedPushes } } ?: false

    @JvmStatic
    fun isAlreadyReceivedPushNotification(context: Context, data: Map<String, String>): Boolean =
        pushKey(data[PAYLOAD_KEY])?.let { synchronized(receivedPushes) { it in receivedPushes } } ?: false

    @JvmStatic
    fun markPushNotificationReceived(context: Context, extras: Bundle?) {
        pushKey(extras?.getString(PAYLOAD_KEY))?.let { synchronized(receivedPushes) { receivedPushes.add(it) } }
    }

    @JvmStatic
    fun markPushNotificationReceived(context: Context, data: Map<String, String>) {
        pushKey(data[PAYLOAD_KEY])?.let { synchronized(receivedPushes) { receivedPushes.add(it) } }
    }

    /** The app handles every push that is not Repro's own. */
    @JvmStatic
    fun applicationShouldHandlePushNotification(context: Context, extras: Bundle?): Boolean =
        extras?.containsKey(PAYLOAD_KEY) != true

    @JvmStatic
    fun trackNotificationOpened(payload: String?) {
        if (payload != null) synchronized(openedNotifications) { openedNotifications.add(payload) }
    }

    @JvmStatic
    fun getRemoteConfig(): RemoteConfig = remoteConfig

    fun userProfiles(): Map<String, Any> = synchronized(profiles) { profiles.toMap() }

    fun trackedEvents(): List<TrackedEvent> = synchronized(events) { events.toList() }

    fun openedNotifications(): List<String> = synchronized(openedNotifications) { openedNotifications.toList() }

    private fun putProfile(key: String, value: Any) {
        synchronized(profiles) { profiles[key] = value }
    }

    private fun pushKey(payload: String?): String? = payload?.takeIf { it.isNotEmpty() }

    private const val PAYLOAD_KEY = "repro"
}
