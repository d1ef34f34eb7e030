/*
 * Implements PlaybackController as a facade with two routes. Queries, pause, stop, setOptions and
 * listener changes go straight to a controller resolved lazily from Koin under "SERVICE_PLAYER".
 * Prepare, play, resume, next, seekTo and setFilter go through a PlaybackServiceController bound
 * to PlaybackService. That connection is created once, under the instance lock, and reused for
 * later calls. A command sent before the service is connected is queued on the connection instead
 * of running at once. The local listener list mirrors what was added here, so removeListener(null)
 * can detach all of those listeners.
 */
package com.zalleto.karuta.playback.sdk

import android.content.ComponentName
import android.content.Context
import com.zalleto.karuta.player.service.PlaybackService
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class KarutaPlayerService(private val context: Context) : KoinComponent, PlaybackController {

    /**
     * Resolved on first access to value, and the same instance is returned on every later access.
     */
    val playerLazy = lazy {
        get<PlaybackController>(named("SERVICE_PLAYER"))
    }

    /**
     * Holds each listener added through this class once, so that removeListener(null) can
     * unregister exactly these from the player.
     */
    val listeners = mutableListOf<PlaybackListener>()
    /**
     * Stays null until the first sendServiceAction, then keeps that one connection.
     */
    private var serviceConnection: PlaybackServiceController? = null

    override fun getQueue(): PlayerState = playerLazy.value.getQueue()

    override fun getProgress(): PlaybackStatus = playerLazy.value.getProgress()

    override fun getPosition(): Long = playerLazy.value.getPosition()


    override fun getCurrentMedia(): TrackSource? = playerLazy.value.getCurrentMedia()

    override fun prepare() {
        sendServiceAction { it.prepare() }
    }

    override fun isPlaying(): Boolean {
        return playerLazy.value.isPlaying()
    }

    override fun getBufferedPosition(): Long {
        return playerLazy.value.getBufferedPosition()
    }

    override fun getDuration(): Long {
        return playerLazy.value.getDuration()
    }

    override fun getPlayerError(): PlaybackException3? {
        return playerLazy.value.getPlayerError()
    }

    override fun isPlayingAd(): Boolean {
        return playerLazy.value.isPlayingAd()
    }

    override fun next() {
        sendServiceAction { it.next() }
    }

    override fun pause() {
        playerLazy.value.pause()
    }

    override fun play() {
        sendServiceAction { it.play() }
    }

    override fun resume() {
        sendServiceAction { it.resume() }
    }

    override fun seekTo(positionMs: Long) {
        sendServiceAction { it.seekTo(positionMs) }
    }

    // 引数に関わらず常に RepeatAll を設定する
    override fun setOptions(repeatMode: RepeatMode) {
        playerLazy.value.setOptions(RepeatMode.RepeatAll)
    }

    override fun removeListener(listener: PlaybackListener?) {
        // A null argument means remove every listener tracked here; listeners registered on the
        // player by other code are not touched.
        if (listener == null) {
            for (registered in listeners) {
                playerLazy.value.removeListener(registered)
            }
            listeners.clear()
        } else {
            playerLazy.value.removeListener(listener)
            listeners.remove(listener)
        }
    }

    override fun setFilter(playlist: Playlist) {
        sendServiceAction { it.setFilter(playlist) }
    }

    override fun stop() {
        playerLazy.value.stop()
    }

    override fun addListener(listener: PlaybackListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }

        // The listener is forwarded to the player even if it is already in the list, so a repeated
        // add reaches the player again.
        playerLazy.value.addListener(listener)
    }

    private fun sendServiceAction(action: (PlaybackController) -> Unit) {
        // The lock stops two threads from each creating a connection, and connect() runs on every
        // action, on a new or an existing connection.
        val connection = synchronized(this) {
            (this.serviceConnection ?: run {
                val servContext = context.applicationContext
                PlaybackServiceController(
                    servContext,
                    ComponentName(servContext, PlaybackService::class.java)
                )
            }).also { conn ->
                this.serviceConnection = conn
                conn.connect()
            }
        }
        val runnable = ControllerConnectCallback(action, this)
        // When already connected, the action runs immediately with true and no error; otherwise it
        // waits in callCommands for the connection.
        if (connection.isConnected()) {
            runnable.invoke(connection.isConnected(), null)
        } else {
            connection.callCommands.add(runnable)
        }
    }
}
