// Stand-in for com.adjust.sdk:adjust-android (not served): only the members the app calls. The
// attribution service is not rebuilt: the stand-in keeps the configuration, whether a session is
// resumed, and the deep links handed to it, and never reports an attribution.
package com.adjust.sdk

import android.content.Context
import android.net.Uri

object Adjust {
    @JvmStatic
    var config: AdjustConfig? = null
        private set

    @JvmStatic
    var isResumed: Boolean = false
        private set

    private val deeplinks = mutableListOf<Uri>()

    @JvmStatic
    fun initSdk(config: AdjustConfig) {
        this.config = config
    }

    @JvmStatic
    fun onResume() {
        isResumed = true
    }

    @JvmStatic
    fun onPause() {
        isResumed = false
    }

    @JvmStatic
    fun processDeeplink(deeplink: AdjustDeeplink, context: Context) {
        synchronized(deeplinks) { deeplinks.add(deeplink.deeplink) }
    }

    /** The deep links handed to [processDeeplink], oldest first. */
    @JvmStatic
    fun processedDeeplinks(): List<Uri> = synchronized(deeplinks) { deeplinks.toList() }
}
