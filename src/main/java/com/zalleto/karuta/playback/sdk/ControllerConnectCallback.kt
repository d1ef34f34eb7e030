/*
 * Completion callback for connecting the controller. On success it passes the player held in
 * playerLazy to onConnected. On failure it wraps the error in a controller-not-connected exception
 * and reports it to every registered listener.
 */
package com.zalleto.karuta.playback.sdk

class ControllerConnectCallback(
    private val onConnected: (PlaybackController) -> Unit,
    private val holder: KarutaPlayerService
) : (Boolean, Throwable?) -> Unit {

    override fun invoke(success: Boolean, error: Throwable?) {
        if (success) {
            onConnected(holder.playerLazy.value)
        } else {
            PlaybackException3(
                PlaylistErrorCode.PLAYBACK_SERVICE_CONTROLLER_NOT_CONNECTED, error, null
            ).let { exception ->
                holder
                    .listeners
                    .forEach { callback ->
                        callback.onPlayerError(exception)
                    }
            }
        }
    }
}
