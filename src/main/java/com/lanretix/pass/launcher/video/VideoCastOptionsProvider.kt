/*
 * Gives the inherited cast options setup its receiver app ID by returning a fixed string from
 * getReceiverAppId.
 */
package com.lanretix.pass.launcher.video

import android.content.Context
import com.obbedex.bvott.cast.corecast.unify.BVOTTCastOptionsProvider

class VideoCastOptionsProvider : BVOTTCastOptionsProvider() {

    companion object {}

    override fun getReceiverAppId(context: Context): String {
        return "YOUR_CAST_RECEIVER_APP_ID"
    }
}
