// Stand-in for Google Cast (play-services-cast-framework, not served): a Cast session; it keeps
// the message callbacks registered per namespace.
package com.google.android.gms.cast.framework

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.framework.media.RemoteMediaClient

class CastSession(sessionId: String?) : Session(sessionId) {
    val remoteMediaClient: RemoteMediaClient? = RemoteMediaClient()
    private val messageCallbacks = HashMap<String, Cast.MessageReceivedCallback>()

    fun setMessageReceivedCallbacks(namespace: String, callback: Cast.MessageReceivedCallback) {
        require(namespace.startsWith("urn:x-cast:")) { "Invalid namespace: $namespace" }
        check(isConnected) { "Not connected to a device" }
        messageCallbacks[namespace] = callback
    }

    fun removeMessageReceivedCallbacks(namespace: String) {
        messageCallbacks.remove(namespace)
    }
}
