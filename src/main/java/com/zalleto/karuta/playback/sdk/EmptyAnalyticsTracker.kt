/*
 * SdkInitializer whose callbacks all do nothing, so user id, config, extras and initialization are
 * ignored; it reports priority 16.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import androidx.collection.ArrayMap

class EmptyAnalyticsTracker : SdkInitializer() {

    override fun getPriority(): Int {
        return 16
    }

    override fun setUserId(userID: String) {
    }

    override fun setConfig(event: NamedArrayEntry) {
    }

    override fun setExtras(propertyData: ArrayMap<String, String>) {
    }

    override fun initialize(context: Context, debug: Boolean) {
    }
}
