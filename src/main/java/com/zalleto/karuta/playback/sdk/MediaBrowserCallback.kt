/*
 * Reacts to MediaBrowser connection events on behalf of a PlaybackServiceController. When it
 * connects, it builds a MediaControllerCompat from the session token, registers the controller's
 * callback on it and stores it on the controller. A missing token, a failed connection or a
 * suspended connection each log and disconnect with a PlaybackException2.
 */
package com.zalleto.karuta.playback.sdk

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat

class MediaBrowserCallback(private val controller: PlaybackServiceController) : MediaBrowserCompat.ConnectionCallback() {
    override fun onConnected() {
        controller.logger.value.logInfo("PlaybackServiceController", "MediaBrowser connected")
        val token = controller.mediaBrowser?.getSessionToken()
        if (token != null) {
            // The controller is built on the service controller's context and reads the token held
            // by its mediaBrowser.
            val controllerInstance = MediaControllerCompat(controller.context, token)
            controllerInstance.registerCallback(controller.controllerCallback)
            controller.mediaController = controllerInstance
        } else {
            // A connection without a session token is handled like a failed connection.
            controller.disconnect(PlaybackException2("MediaBrowser sessionToken is null"))
        }
    }

    override fun onConnectionFailed() {
        controller.logger.value.logInfo("PlaybackServiceController", "MediaBrowser connection failed")
        controller.disconnect(PlaybackException2("MediaBrowser connection failed"))
    }

    override fun onConnectionSuspended() {
        controller.logger.value.logInfo("PlaybackServiceController", "MediaBrowser connection suspended")
        // A suspension is handled as a disconnect here rather than a pause, so no reconnect is
        // attempted in this callback.
        controller.disconnect(PlaybackException2("MediaBrowser connection suspended"))
    }
}
