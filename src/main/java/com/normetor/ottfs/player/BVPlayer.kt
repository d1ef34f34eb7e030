/*
 * Declares the player contract that BVPlayerFactory returns. It covers setup through one of two
 * init overloads, loading a source with prepareSrc, transport and seeking, read-only playback and
 * buffer state, live-edge offsets, audio, subtitle and size limits, and pre-caching of a url.
 * Several members return ExoPlayer types such as DashManifest, TrackGroupArray and Timeline
 * windows, which ties callers to that library.
 */
package com.normetor.ottfs.player

import android.content.Context
import android.view.Surface

import com.normetor.ottfs.player.data.BVPlaybackState
import com.normetor.ottfs.player.data.BVPlayerConfig
import com.normetor.ottfs.player.data.BVPlayerSource
import com.normetor.ottfs.player.listener.BVPlayerEventListener
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.manifest.DashManifest

interface BVPlayer {
    fun init(context: Context, playerConfig: BVPlayerConfig)
    /**
     * Takes the setup values one by one instead of in a BVPlayerConfig, and startPosition may be
     * null.
     */
    fun init(
        context: Context,
        startPosition: Long?,
        playWhenReady: Boolean,
        playerParameters: BVPlayerParameters,
        eventListener: BVPlayerEventListener
    )
    fun setEventListener(eventListener: BVPlayerEventListener)
    fun prepareSrc(context: Context, playerSource: BVPlayerSource)
    fun stop(reset: Boolean)
    fun release()
    val duration: Long
    val currentPosition: Long
    val playbackState: BVPlaybackState
    val bufferedPosition: Long
    val totalBufferedDuration: Long
    /**
     * Nullable, so callers must handle the case where no DASH manifest is available.
     */
    val currentManifest: DashManifest?
    val currentTrackGroups: TrackGroupArray?
    fun getCurrentWindow(window: Timeline.Window): Timeline.Window?
    fun getCurrentPeriod(period: Timeline.Period): Timeline.Period?
    var currentAudioTrack: String?
    val isPlaying: Boolean
    fun enableRepeatMode(enabled: Boolean)

    fun play()
    fun pause()
    fun setVideoSurface(surface: Surface?)
    fun addMetadataOutput(metaOutput: MetadataOutput)
    fun removeMetadataOutput(metaOutput: MetadataOutput)
    val isCurrentWindowDynamic: Boolean
    val isCurrentWindowLive: Boolean
    fun seekTo(positionMs: Long)
    val currentLiveOffset: Long
    val targetLiveOffsetMs: Long
    fun seekToDefaultPosition()
    var speed: Float
    fun setMaxVideoHeight(maxVideoHeight: Int)
    fun setMaxVideoWidth(maxVideoWidth: Int)
    fun setAudioTrack(language: String?)
    var currentSubtitle: String?
    val minLiveOffsetMs: Long
    val maxLiveOffsetMs: Long

    var volume: Float
    fun getExoplayerVersion(): String
    /**
     * Nullable and mutable, so the parameters can be read back or replaced after init.
     */
    var playerParameters: BVPlayerParameters?

    fun preCache(context: Context, url: String)
    fun cancelPreCache()
    fun cancelPreCacheAndPlay()

    class PlayerPlaceholder

    /**
     * This empty companion object lets other code add extension functions that are called as
     * BVPlayer.name.
     */
    companion object
}
