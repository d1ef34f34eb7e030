package com.zalleto.karuta.playback.sdk

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSource

internal class ExoPlayerFactory(
    private val context: Context,
    private val playbackController: ExoPlaybackController
) : () -> ExoPlayer {

    /**
     * Each call builds a new ExoPlayer with default extractors and data source, plus
     * CustomDataSourceFactory. The caller owns the player and must release it.
     */
    override fun invoke(): ExoPlayer = ExoPlayer
        .Builder(context)
        .setMediaSourceFactory(DefaultMediaSourceFactory(DefaultDataSource.Factory(context), DefaultExtractorsFactory())
            .apply {
                c(CustomDataSourceFactory(context))
            })
        .build()
        .apply {
            k()
            m()
            o(playbackController.playerListener)
        }
}
