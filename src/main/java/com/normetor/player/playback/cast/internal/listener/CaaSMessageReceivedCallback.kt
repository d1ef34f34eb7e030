/*
 * Receives messages on a Cast channel and hands the device, namespace and message text to the
 * event listener's onSessionStarted, then logs them; with a null listener it only logs.
 */
package com.normetor.player.playback.cast.internal.listener

import com.normetor.player.playback.cast.player.listener.CastEventListener
import com.normetor.player.playback.internal.common.util.KKLog
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice

internal class CaaSMessageReceivedCallback(private val eventListener: CastEventListener?): Cast.MessageReceivedCallback {

    override fun onMessageReceived(castDevice: CastDevice, namespace: String, message: String) {
        eventListener?.onSessionStarted(castDevice, namespace, message)
        KKLog.logInfo(TAG, "Cast Device: $castDevice, Namespace: $namespace, Message: $message")
    }

    companion object {
        private const val TAG = "CaaSMessageReceivedCallback"
    }
}
