// Stand-in for com.adjust.sdk:adjust-android (not served): the SDK configuration the app builds.
package com.adjust.sdk

import android.content.Context

class AdjustConfig(val context: Context, val appToken: String, val environment: String) {
    var onAttributionChangedListener: OnAttributionChangedListener? = null
        private set
    var onDeferredDeeplinkResponseListener: OnDeferredDeeplinkResponseListener? = null
        private set

    fun setOnAttributionChangedListener(listener: OnAttributionChangedListener) {
        onAttributionChangedListener = listener
    }

    fun setOnDeferredDeeplinkResponseListener(listener: OnDeferredDeeplinkResponseListener) {
        onDeferredDeeplinkResponseListener = listener
    }

    companion object {
        const val ENVIRONMENT_SANDBOX = "sandbox"
        const val ENVIRONMENT_PRODUCTION = "production"
    }
}

// Stand-in for com.adjust.sdk: called when the attribution of the install changes.
fun interface OnAttributionChangedListener {
    fun onAttributionChanged(attribution: AdjustAttribution)
}

// Stand-in for com.adjust.sdk: called with a deferred deep link; true lets the SDK open it.
fun interface OnDeferredDeeplinkResponseListener {
    fun launchReceivedDeeplink(deeplink: android.net.Uri?): Boolean
}
