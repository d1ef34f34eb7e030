/*
 * Declares the callbacks a player reports through: frame rendering, video size, playback
 * parameters, tracks, loading and bandwidth, format, repeats, volume, state, errors and
 * discontinuities. Callbacks with empty bodies are optional for implementers, and the rest must be
 * overridden. Several callbacks take the project's BV data types, while others pass ExoPlayer
 * types straight through.
 */
package com.normetor.ottfs.player.listener

import android.net.Uri
import com.normetor.ottfs.player.data.BVDiscontinuityReason
import com.normetor.ottfs.player.data.BVMediaLoadData
import com.normetor.ottfs.player.data.BVPlaybackError
import com.normetor.ottfs.player.data.BVPlaybackState
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

interface BVPlayerEventListener {

    fun onRenderedFirstFrame() {}

    fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float)

    fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters)

    fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray)

    fun onLoadStarted(uri: Uri) {}

    fun onLoadError() {}

    /**
     * Every parameter is plain numeric data, so no ExoPlayer objects reach the listener here.
     */
    fun onBandwidthEstimate(totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {}

    fun onDownstreamFormatChanged(mediaLoadData: BVMediaLoadData) {}

    /**
     * mediaItem is nullable, so implementations must handle a repeat reported without an item.
     */
    fun onMediaItemRepeated(mediaItem: MediaItem?)

    /**
     * Passes ExoPlayer's AnalyticsListener.EventTime along with the new volume.
     */
    fun onVolumeChanged(eventTime: AnalyticsListener.EventTime, volume: Float)

    /**
     * Pairs the play-when-ready flag with the project's BVPlaybackState type.
     */
    fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: BVPlaybackState)

    fun onPlayerError(error: BVPlaybackError)

    fun onPositionDiscontinuity(reason: BVDiscontinuityReason) {}

}
