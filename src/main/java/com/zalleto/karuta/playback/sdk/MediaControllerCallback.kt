/*
 * Handles media session lifecycle events for PlaybackServiceController. When the session is
 * destroyed, it detaches itself and disconnects with an error. When the session is ready, it runs
 * the queued commands and then empties the queue.
 */
package com.zalleto.karuta.playback.sdk

import android.support.v4.media.session.MediaControllerCompat

class MediaControllerCallback(private val controller: PlaybackServiceController) : MediaControllerCompat.Callback() {
    override fun onSessionDestroyed() {
        // Unregisters before disconnecting, so this instance gets no further session callbacks.
        controller.mediaController?.unregisterCallback(this)
        controller.logger.value.logInfo("PlaybackServiceController", "MediaController session destroyed")
        controller.disconnect(PlaybackException2("MediaSession is destroyed"))
    }

    override fun onSessionReady() {
        controller.logger.value.logInfo("PlaybackServiceController", "MediaController session ready")
        for (action in controller.callCommands) {
            // Each command receives the current connection state and a null error.
            action(controller.isConnected(), null)
        }
        controller.callCommands.clear()
    }
}
