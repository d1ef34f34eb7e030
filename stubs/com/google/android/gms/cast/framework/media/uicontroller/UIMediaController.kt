// Stand-in for Google Cast (play-services-cast-framework, not served): binds views to UI controllers.
package com.google.android.gms.cast.framework.media.uicontroller

import android.view.View
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient

class UIMediaController(private val castContext: CastContext?) {
    private val controllers = LinkedHashMap<View, MutableList<UIController>>()
    private val statusCallback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            controllers.values.flatten().forEach { it.onMediaStatusUpdated() }
        }
    }

    val remoteMediaClient: RemoteMediaClient?
        get() = castContext?.sessionManager?.currentCastSession?.remoteMediaClient

    /**
     * Takes the client only once, at binding, so a session that starts later never reaches these
     * controllers, unlike Cast, whose controller follows sessions starting and ending.
     */
    fun bindViewToUIController(view: View, controller: UIController) {
        controllers.getOrPut(view) { ArrayList() }.add(controller)
        val client = remoteMediaClient
        controller.remoteMediaClient = client
        client?.registerCallback(statusCallback)
        if (client != null) controller.onMediaStatusUpdated()
    }

    fun dispose() {
        remoteMediaClient?.unregisterCallback(statusCallback)
        controllers.values.flatten().forEach { it.remoteMediaClient = null }
        controllers.clear()
    }
}
