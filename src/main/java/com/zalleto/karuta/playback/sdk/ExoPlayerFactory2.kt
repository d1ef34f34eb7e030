/*
 * Each invoke builds a new SimpleExoPlayer from the held Context with default builder settings.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import com.google.android.exoplayer2.SimpleExoPlayer

class ExoPlayerFactory2(val context: Context) : () -> SimpleExoPlayer {
    override fun invoke(): SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()
}
