package com.zalleto.karuta.playback.sdk

import android.content.Context
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory

/**
 * Builds the engine of ExoPlaybackController. Media is read through CustomDataSourceFactory, so
 * raw resources (the local ad) and HTTP sources both play.
 */
internal class ExoPlayerFactory(
    private val context: Context,
    private val playbackController: ExoPlaybackController
) : () -> SimpleExoPlayer {

    override fun invoke(): SimpleExoPlayer = SimpleExoPlayer
        .Builder(context)
        .setMediaSourceFactory(DefaultMediaSourceFactory(CustomDataSourceFactory(context), DefaultExtractorsFactory()))
        .build()
        .apply {
            addListener(playbackController.playerListener)
        }
}
