package com.normetor.player.playback.cast.internal.listener

import com.normetor.player.playback.cast.player.listener.CastEventListener
import com.google.android.gms.cast.Cast.MessageReceivedCallback
import com.google.android.gms.cast.framework.SessionManagerListener

internal class CaaSListenerManager {
    /**
     * Keyed by the caller's listener so the Cast callback wrapping it can be found again.
     */
    val sessionListeners = mutableMapOf<CastEventListener, SessionManagerListener<*>>()
    val messageListeners = mutableMapOf<CastEventListener, MessageReceivedCallback>()
}
