/*
 * Implements ReproWrapper by forwarding each call to one static Repro SDK method, after logging
 * its arguments through LogUtil with onlyOnDebugBuild set. The injected Application is passed to
 * the SDK calls that need a context: setup and the push-notification received checks. Which Repro
 * function each method reaches is decided by this mapping, so read the body rather than the method
 * name.
 */
package com.lanretix.pass.launcher.common

import android.app.Application
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lanretix.pass.launcher.activity.MainActivity
import io.repro.android.Repro
import java.util.Date
import java.util.LinkedHashMap
import javax.inject.Inject

/**
 * Default implementation of [ReproWrapper] class which connected directly with Repro object (SDK).
 */
class DefaultReproWrapper @Inject constructor (
    private val application: Application
) : ReproWrapper {

    override fun setDateProfile(
        key: String,
        value: Date
    ) {
        LogUtil.d("setDateProfile($key): $value", onlyOnDebugBuild = true)
        Repro.setDateUserProfile(key, value)
    }

    override fun getDeviceId(): String {
        val id = Repro.getDeviceID()
        LogUtil.d("getDeviceId(): $id", onlyOnDebugBuild = true)
        return id
    }

    override fun recordDoubleEvent(
        key: String,
        properties: Double
    ) {
        LogUtil.d("recordNumericEvent($key): $properties", onlyOnDebugBuild = true)
        // Stores the value as a double user profile entry under key.
        Repro.setDoubleUserProfile(key, properties)
    }

    override fun updateUserAttributes(data: LinkedHashMap<*, *>) {
        val name = data.toString()
        LogUtil.d("updateUserAttributes($name)", onlyOnDebugBuild = true)
        // Keys are converted with toString and values pass through unchanged. The data is sent as
        // an event whose name is fixed.
        Repro.track("adjust_link_open", data.mapKeys { it.key.toString() })
    }

    override fun recordNumericEvent(
        name: String,
        data: Map<String, Int>
    ) {
        LogUtil.d("recordNumericEvent($name): ${data.toString()}", onlyOnDebugBuild = true)
        Repro.track(name, data)
    }

    override fun setUserAlias(name: String) {
        LogUtil.d("setUserAlias($name)", onlyOnDebugBuild = true)
        // Tracks an event named by name, with no properties.
        Repro.track(name)
    }

    override fun initialize(activity: MainActivity) {
        // Logs the MainActivity class name, not the passed instance.
        val activityName = MainActivity::class.java.toString()
        LogUtil.d("initialize($activityName)", onlyOnDebugBuild = true)
        Repro.enableInAppMessagesOnForegroundTransition(activity)
    }

    override fun trackScreen(id: String) {
        LogUtil.d("trackScreen($id)", onlyOnDebugBuild = true)
        // Passes id to Repro as the push registration ID.
        Repro.setPushRegistrationID(id)
    }

    override fun deleteUserProfile(key: String) {
        LogUtil.d("deleteUserProfile($key)", onlyOnDebugBuild = true)
        Repro.deleteUserProfile(key)
    }

    override fun validateProperties(data: Map<String, String>): Boolean {
        // Reports whether Repro has already received the push described by data.
        val result = Repro.isAlreadyReceivedPushNotification(application, data)
        LogUtil.d("validateProperties(${data.toString()}): $result", onlyOnDebugBuild = true)
        return result
    }

    override fun setUserProperty(
        key: String,
        value: String
    ) {
        LogUtil.d("setUserProperty($key): $value", onlyOnDebugBuild = true)
        Repro.setStringUserProfile(key, value)
    }

    override fun attachWebView(webView: WebView, client: WebViewClient) {
        val webViewName = webView.javaClass.toString()
        val clientName = client.javaClass.toString()

        LogUtil.d("attachWebView($webViewName, $clientName)", onlyOnDebugBuild = true)
        Repro.startWebViewTracking(webView, client)
    }

    override fun trackWithProperties(data: Map<String, String>) {
        LogUtil.d("trackWithProperties(${data.toString()})", onlyOnDebugBuild = true)
        // Marks the push described by data as received.
        Repro.markPushNotificationReceived(application, data)
    }

    override fun setPushToken(notificationId: String) {
        LogUtil.d("setPushToken($notificationId)", onlyOnDebugBuild = true)
        // Reports the notification with this ID as opened.
        Repro.trackNotificationOpened(notificationId)
    }

    override fun setSegment(
        key: String,
        value: Int
    ) {
        LogUtil.d("setSegment($key): $value", onlyOnDebugBuild = true)
        Repro.setIntUserProfile(key, value)
    }

    override fun startSession() {
        LogUtil.d("startSession()", onlyOnDebugBuild = true)
        // Initializes the SDK for the application with the token string given here.
        Repro.setup(application, "YOUR_REPRO_SDK_TOKEN")
    }

    override fun endSession() {
        LogUtil.d("endSession()", onlyOnDebugBuild = true)
        // Only lowers SDK logging to errors; nothing else is stopped.
        Repro.setLogLevel(Log.ERROR)
    }

    override fun flush() {
        LogUtil.d("flush()", onlyOnDebugBuild = true)
        // Stops in-app messages from showing on foreground transitions, undoing what initialize
        // enabled.
        Repro.disableInAppMessagesOnForegroundTransition()
    }

}
