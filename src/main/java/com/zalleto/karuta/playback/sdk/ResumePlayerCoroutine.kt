/*
 * Suspend function object that resumes the controller's current player and does nothing while no
 * player is set.
 */
package com.zalleto.karuta.playback.sdk

class ResumePlayerCoroutine(private val playbackController: PlaybackSessionController) : suspend () -> Unit
{
    override suspend operator fun invoke() {
        val player = this@ResumePlayerCoroutine.playbackController.player
        if (player != null) {
            player.resume()
        }
    }
}
