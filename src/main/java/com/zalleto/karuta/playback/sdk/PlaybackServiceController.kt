/*
 * Connects a MediaBrowserCompat to the given service component and tracks the resulting
 * controller. When disconnect runs, it answers the callbacks queued in callCommands with the
 * connection status and an error. connect and disconnect are synchronized on the instance.
 */
package com.zalleto.karuta.playback.sdk

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val TAG = "PlaybackServiceController"

class PlaybackServiceController(
    val context: Context,
    val serviceComponent: ComponentName,
) : KoinComponent {
    var mediaBrowser: MediaBrowserCompat? = null
    var mediaController: MediaControllerCompat? = null
    val logger: Lazy<KarutaLogger> = inject()
    /**
     * disconnect invokes each with isConnected(), false by then because the browser is null, plus
     * the error, then clears the list.
     */
    val callCommands = ArrayList<(status: Boolean, t: PlaybackException2?) -> Unit>()
    val connectionCallback = MediaBrowserCallback(this)
    val controllerCallback = MediaControllerCallback(this)

    @Synchronized
    fun connect() {
        // A non-null browser means a connection is already under way, so repeated calls do not
        // start a second one.
        if (!isConnected() && mediaBrowser == null) {
            mediaBrowser = MediaBrowserCompat(
                context,
                serviceComponent,
                connectionCallback, null
            ).apply {
                connect()
            }
            logger.value.logInfo(TAG, "MediaBrowser isConnecting")
        }
    }

    @Synchronized
    fun disconnect(t: PlaybackException2) {
        mediaController = null
        mediaBrowser?.disconnect()
        mediaBrowser = null
        callCommands.forEach {
            it.invoke(isConnected(), t)
        }
        callCommands.clear()
        logger.value.logInfo(TAG, "MediaBrowser disconnected")
    }

    fun isConnected(): Boolean {
        // Needs both a connected browser and a ready session.
        return (mediaBrowser?.isConnected() ?: false) && (mediaController?.isSessionReady() ?: false)
    }
}
