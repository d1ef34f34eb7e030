/*
 * Holds a weakly referenced CastContext and resolves the active cast session's RemoteMediaClient
 * from it on each call, so queries and registrations reach whatever session is current at that
 * moment. Each listener is wrapped in a CaaSRemoteClientCallback stored in the listener manager
 * under the listener's hashCode, so unregistering finds the same wrapper. Until castContext is
 * set, registering only stores the wrapper and notifies it once.
 */
package com.normetor.player.playback.cast.player

import com.normetor.player.playback.cast.internal.listener.CaaSListenerManager
import com.normetor.player.playback.cast.internal.listener.CaaSRemoteClientCallback
import com.normetor.player.playback.cast.player.listener.CastEventListener
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

/**
 * Cast configuration
 */
object CaaS {

    const val TAG = "CaaS"

    // Cast-context reference
    var castContext: WeakReference<CastContext>? = null
    // Listener manager
    internal val listenerManager = CaaSListenerManager()

    /**
     * @return the remote mediaClient
     */
    fun getCurrentRemoteClient(): RemoteMediaClient? {
        // A cleared or unset reference yields null all the way down, so callers get no client
        // instead of an exception.
        val context = castContext?.get()
        return context?.sessionManager?.currentCastSession?.remoteMediaClient
    }

    /**
     * @return whether cast-item exists
     */
    @JvmStatic
    fun hasCurrentItem(): Boolean {
        if (castContext == null) {
            return false
        }
        return getCurrentRemoteClient()?.currentItem != null
    }

    /**
     * Register cast-listener
     */
    fun registerListener(castEventListener: CastEventListener) {
        val remoteClientCallback = CaaSRemoteClientCallback(castEventListener)
        // Keyed by hashCode, so registering the same listener again replaces its stored wrapper,
        // and two listeners with equal hash codes share one slot.
        listenerManager.messageListeners[castEventListener.hashCode()] = remoteClientCallback
        getCurrentRemoteClient()?.registerCallback(remoteClientCallback)
        // Pushes the current state to the listener at once, without waiting for the next remote
        // status change, even when no client is available.
        remoteClientCallback.onStatusUpdated()
    }

    /**
     * Unregister cast-listener
     */
    fun unregisterListener(castEventListener: CastEventListener) {
        // Does nothing for a listener that was never registered; the stored wrapper is the one
        // passed to unregisterCallback, because the client only knows that instance.
        listenerManager.messageListeners[castEventListener.hashCode()]?.let {
            listenerManager.messageListeners.remove(castEventListener.hashCode())
            getCurrentRemoteClient()?.unregisterCallback(it)
        }
    }
}
