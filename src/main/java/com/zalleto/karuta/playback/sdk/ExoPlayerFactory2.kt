package com.zalleto.karuta.playback.sdk

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer

class ExoPlayerFactory2(val context: Context) : () -> ExoPlayer {
    /**
     * Each call builds a new player that the caller must release.
     */
    override fun invoke(): ExoPlayer = ExoPlayer.Builder(context).build().apply {
        this.k()
        this.m()
    }
}
