/*
 * Function object that resumes the PlayerController it is given; RESUME_PLAYER is the shared
 * instance to pass where a function is expected.
 */
package com.zalleto.karuta.playback.sdk

class ResumePlayerLambda : Function1<@JvmSuppressWildcards PlayerController, Unit> {
    companion object {
        @JvmField val RESUME_PLAYER = ResumePlayerLambda()
    }

    override fun invoke(
        player: PlayerController,
    ) {
        player.resume()
    }
}
