package com.lanretix.android.lola.client.oidc

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

/**
 * Static helpers that callers in several parts name through this class.
 */
object ModeDispatcher {

    /**
     * Appends [first] and then [second] to [builder] and returns the builder's whole text, e.g.
     * the LOLa user agent ends with the package name and " )".
     */
    @JvmStatic
    fun concat(builder: StringBuilder, first: String?, second: String?): String =
        builder.append(first).append(second).toString()

    /**
     * Sets [screenName] as the screen name of an analytics event's [params]. [value] is the
     * captured value the event is built from; it must not be null ([valueName] names it, and
     * [receiverName] the params receiver, in the message).
     */
    @JvmStatic
    fun setScreenNameParam(
        value: Any?,
        valueName: String,
        receiverName: String,
        screenName: String,
        params: FirebaseAnalyticsEventParams,
    ) {
        requireNotNull(value) { "$valueName of $receiverName" }
        params.screenName = screenName
    }
}
