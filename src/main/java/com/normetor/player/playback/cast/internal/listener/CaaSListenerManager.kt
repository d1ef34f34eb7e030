package com.normetor.player.playback.cast.internal.listener


internal class CaaSListenerManager {
    /**
     * Keyed by the hash of the caller's listener so the Cast callback wrapping it can be found again.
     */
    val sessionListeners = mutableMapOf<Int, CaaSSessionManagerListener>()
    val messageListeners = mutableMapOf<Int, CaaSRemoteClientCallback>()
}
