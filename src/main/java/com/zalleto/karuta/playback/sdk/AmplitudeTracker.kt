package com.zalleto.karuta.playback.sdk

import android.content.Context
import android.util.Log
import androidx.collection.ArrayMap

/**
 * The product analytics tracker of the SDK's play events (priority 1, such as "Play Music"). The
 * analytics service itself can't be had, so each event is written to the device log with the user
 * id and properties it would carry.
 */
class AmplitudeTracker : SdkInitializer() {
    private var userId: String = ""
    private val extras = ArrayMap<String, String>()
    private var enabled = false

    override fun getPriority(): Int = 1

    override fun initialize(context: Context, debug: Boolean) {
        enabled = true
    }

    override fun setUserId(userId: String) {
        this.userId = userId
    }

    override fun setExtras(extras: ArrayMap<String, String>) {
        this.extras.clear()
        this.extras.putAll(extras as Map<String, String>)
    }

    override fun setConfig(config: NamedArrayEntry) {
        if (!enabled) return
        Log.d(TAG, "event=$config, userId=$userId, userProperties=$extras")
    }

    companion object {
        private const val TAG = "AmplitudeTracker"
    }
}
