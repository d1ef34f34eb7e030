package com.lanretix.pass.launcher.common

import android.webkit.WebView
import android.webkit.WebViewClient
import com.lanretix.pass.launcher.activity.MainActivity
import java.util.Date
import java.util.LinkedHashMap

/**
 * A wrapper around the Repro analytics tracker.
 *
 * This interface abstracts the Repro analytics SDK, allowing for easier dependency
 * injection and cleaner usage in the application logic.
 */
interface ReproWrapper {
    /**
     * Returns the device id that the Repro SDK reports.
     */
    fun getDeviceId(): String

    /**
     * Initializes ReproWrapper.
     *
     * @param activity Used to initialize the tracker.
     */
    fun initialize(activity: MainActivity)

    /**
     * Deletes the user profile entry stored under [key].
     */
    fun deleteUserProfile(key: String)

    /**
     * Records the start of a user session.
     */
    fun startSession()

    /**
     * Records the end of a user session.
     */
    fun endSession()

    /**
     * Uploads pending analytics data to the Repro platform.
     */
    fun flush()

    /**
     * Tracks a specific screen view.
     *
     * @param screenName The name of the screen.
     */
    fun trackScreen(screenName: String)

    /**
     * Sets a date user profile value.
     */
    fun setDateProfile(key: String, date: Date)

    /**
     * Records a double-precision numeric event.
     */
    fun recordDoubleEvent(event: String, value: Double)

    /**
     * Records a numeric event with associated sub-events.
     */
    fun recordNumericEvent(event: String, values: Map<String, Int>)

    /**
     * Tracks an event with associated properties.
     *
     * @param properties A map containing the event properties.
     */
    fun trackWithProperties(properties: Map<String, String>)

    /**
     * Updates multiple user attributes.
     */
    fun updateUserAttributes(attributes: LinkedHashMap<*, *>)

    /**
     * Sets or updates a single user property.
     */
    fun setUserProperty(key: String, value: String)

    /**
     * Sets the alias name for the app user.
     *
     * @param alias The string to use as an alternative identifier.
     */
    fun setUserAlias(alias: String)

    /**
     * Sets the device token for push notifications.
     */
    fun setPushToken(token: String)

    /**
     * Updates the CRM segment of the user.
     */
    fun setSegment(segment: String, value: Int)

    /**
     * Tracks screen transitions in a WebView.
     */
    fun attachWebView(webView: WebView, client: WebViewClient)

    /**
     * Validates the provided properties map.
     *
     * @param properties The properties map to validate.
     * @return true if the properties are valid, false otherwise.
     */
    fun validateProperties(properties: Map<String, String>): Boolean
}
