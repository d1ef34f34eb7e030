package com.zalleto.karuta.playback.sdk

import android.support.v4.media.session.MediaSessionCompat
import com.zalleto.karuta.player.service.PlaybackService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class PlaybackSessionController(
    val context: PlaybackService,
    val mediaSession: MediaSessionCompat,
    val allowedCommandsProvider: AllowedCommandsProvider,
    val logger: KarutaLogger,
) : KoinComponent {

    // Swaps the session callback and the player listener before storing the new player
    var player: PlaybackController? = null
        set(value) {
            if (value == null) {
                // cancelChildren rather than cancel keeps job active, so scope still works for the
                // next player.
                job.cancelChildren()
                mediaSession.setCallback(null, null)
            } else {
                mediaSession.setCallback(sessionCallback, null)
            }

            // Detach from the old player before attaching the new one; reassigning the same player
            // removes, then re-adds, the listener.
            field?.removeListener(playerListener)
            value?.addListener(playerListener)
            field = value
        }

    /**
     * The check of the callers that connect to the service, built on first use.
     */
    val playerDetailLazy: PackageValidator by lazy { PackageValidator(context, logger) }
    val job = Job()
    val scope: CoroutineScope =
        CoroutineScope(Dispatchers.IO + job)

    val playerListener = PlayerListenerAdapter(this)

    val sessionCallback = PlaybackSessionCallback(this)

    /**
     * Runs a media session command in [scope]: [onTrue] when the allowed-commands check lets
     * [command] through, [onFalse] otherwise (both on the main thread).
     */
    fun runCommand(command: String, onTrue: suspend () -> Unit, onFalse: suspend () -> Unit): Job =
        scope.launch { ConditionalRunner(this@PlaybackSessionController, command, onTrue, onFalse).invoke(this) }
}
