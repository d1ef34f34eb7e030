/*
 * Zero-argument factory that returns a new PlayerEventListener2 over the held
 * SessionPlaybackController on each call.
 */
package com.zalleto.karuta.playback.sdk

class ViewModelFactoryLambda(private val holder: SessionPlaybackController) :
    Function0<PlayerEventListener2> {

    override fun invoke(): PlayerEventListener2 {
        return PlayerEventListener2(holder)
    }


}
