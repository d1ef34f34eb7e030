/*
 * A singleton factory that returns a new MediaPlayer on every invocation.
 */
package com.zalleto.karuta.playback.sdk

import android.media.MediaPlayer

object MediaPlayerFactory : () -> MediaPlayer {

    override fun invoke() = MediaPlayer()
}
