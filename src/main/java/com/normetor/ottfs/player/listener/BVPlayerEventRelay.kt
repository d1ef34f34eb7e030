/*
 * Receives ExoPlayer player, video and analytics callbacks, logs them, and forwards a subset to
 * the registered BVPlayerEventListener objects, mostly after converting ExoPlayer values with the
 * toBV* extension functions. Each forwarding method walks the listeners list in order and calls
 * listeners synchronously on the thread that delivered the callback. Loading, repeat-mode,
 * shuffle, timeline and seek callbacks, and the playback-parameters overload without EventTime,
 * are only logged. Track changes also write the selected audio language into the wrapped player
 * before listeners hear of them.
 */
package com.normetor.ottfs.player.listener

import android.util.Log
import com.normetor.ottfs.log.Logger2
import com.normetor.ottfs.player.BVPlayerImpl
import com.normetor.ottfs.player.data.toBVDiscontinuityReason
import com.normetor.ottfs.player.data.toBVMediaLoadData
import com.normetor.ottfs.player.data.toBVPlaybackError
import com.normetor.ottfs.player.data.toBVPlaybackState
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.video.VideoListener
import java.io.IOException

/**
 * Implements three listener interfaces so one object can be attached both as a player listener and
 * as an analytics listener. player is used only to store the current audio language.
 */
class BVPlayerEventRelay(val player: BVPlayerImpl) : Player.EventListener, VideoListener,
    AnalyticsListener {

    companion object {
        const val TAG = "a"
    }

    /**
     * Listeners are notified in insertion order, and a listener added twice gets every event
     * twice. Changing the list while a callback loops over it throws
     * ConcurrentModificationException.
     */
    val listeners = ArrayList<BVPlayerEventListener>()

    /**
     * The three numbers are forwarded unchanged, and eventTime is not passed on.
     */
    override fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {
        val log = "onBandwidthEstimate totalLoadTimeMs: $totalLoadTimeMs, totalBytesLoaded: $totalBytesLoaded, bitrateEstimate: $bitrateEstimate"
        Logger2.writer.info(TAG, log)

        for(listener in listeners){
            listener.onBandwidthEstimate(totalLoadTimeMs, totalBytesLoaded, bitrateEstimate)
        }
    }

    override fun onDownstreamFormatChanged(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {
        Logger2.writer.info(TAG, "onDownstreamFormatChanged")

        for(listener in listeners){
            listener.onDownstreamFormatChanged(mediaLoadData.toBVMediaLoadData())
        }
    }

    /**
     * Listeners learn only that a load failed; the exception, the wasCanceled flag and the load
     * details stay here.
     */
    override fun onLoadError(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {
        Logger2.writer.warning(TAG, "onLoadError")

        for(listener in listeners){
            listener.onLoadError()
        }
    }

    /**
     * Only the URI from loadEventInfo is forwarded.
     */
    override fun onLoadStarted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        Logger2.writer.info(TAG, "onLoadStarted")

        for(listener in listeners){
            listener.onLoadStarted(loadEventInfo.uri)
        }
    }

    /**
     * Only logged, like the repeat, shuffle, seek and timeline callbacks below; no listener is
     * told.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        val log = "onLoadingChanged isLoading:$isLoading"
        Logger2.writer.info(TAG, log)
    }

    /**
     * After the Player.EventListener default runs, listeners hear only about repeats, and a
     * transition with any other reason stops here. mediaItem may be null and is passed on as is.
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super<Player.EventListener>.onMediaItemTransition(mediaItem, reason)
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
            for (listener in listeners) {
                listener.onMediaItemRepeated(mediaItem)
            }
        }
    }

    /**
     * This EventTime overload is the one that notifies listeners; the Player.EventListener
     * overload further down only logs.
     */
    override fun onPlaybackParametersChanged(eventTime: AnalyticsListener.EventTime, playbackParameters: PlaybackParameters) {
        super<AnalyticsListener>.onPlaybackParametersChanged(eventTime, playbackParameters)
        Logger2.writer.info(TAG, "onPlaybackParametersChanged: $playbackParameters")
        for(listener in listeners){
            listener.onPlaybackParametersChanged(playbackParameters)
        }
    }

    /**
     * The log line and each listener call both convert the same error with toBVPlaybackError().
     * The stack trace goes to android Log at error level, and only when Logger2.enabled is true.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        val log = "onPlayerError error ${error.toBVPlaybackError()}"
        if (Logger2.enabled) {
            Log.e(TAG, log, error)
        }

        for(listener in listeners){
            listener.onPlayerError(error.toBVPlaybackError())
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        Logger2.writer.info(TAG, "onPlaybackParametersChanged")
    }

    /**
     * state is ExoPlayer's raw playback-state int, converted for each listener through
     * toBVPlaybackState().
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
        val log = "onPlayerStateChanged playWhenReady: $playWhenReady, state: $state"
        Logger2.writer.info(TAG, log)

        for(listener in listeners){
            listener.onPlayerStateChanged(playWhenReady, state.toBVPlaybackState())
        }
    }

    override fun onPositionDiscontinuity(reason: Int) {
        val log = "onPositionDiscontinuity reason: $reason"
        Logger2.writer.info(TAG, log)

        for(listener in listeners){
            listener.onPositionDiscontinuity(reason.toBVDiscontinuityReason())
        }
    }

    override fun onRenderedFirstFrame() {
        Logger2.writer.info(TAG, "onRenderedFirstFrame")

        for(listener in listeners){
            listener.onRenderedFirstFrame()
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        val log = "onRepeatModeChanged repeatMode: $repeatMode"
        Logger2.writer.info(TAG, log)
    }

    override fun onSeekProcessed() {
        Logger2.writer.info(TAG, "onSeekProcessed")
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        val log = "onShuffleModeEnabledChanged shuffleModeEnabled: $shuffleModeEnabled"
        Logger2.writer.info(TAG, log)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        Logger2.writer.info(TAG, "onTimelineChanged")
    }

    /**
     * Listeners get ExoPlayer's own trackGroups and trackSelections, unconverted, after the audio
     * scan below.
     */
    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        Logger2.writer.info(TAG, "onTracksChanged")
        for(i in 0 until trackSelections.length){
            // Null slots and selections that are not ExoTrackSelection give a null mime type and
            // language, so they never match audio.
            val trackSelection = trackSelections.get(i) as? ExoTrackSelection
            val sampleMimeType = trackSelection?.selectedFormat?.sampleMimeType
            val lan = (trackSelections.get(i) as? ExoTrackSelection)?.selectedFormat?.language

            Logger2.writer.warning(TAG, "sampleMimeType:$sampleMimeType")
            // A mime type such as audio/mp4a-latm matches. Each matching slot overwrites
            // currentAudioTrack, so with two audio selections the later index wins, and a null
            // language sets it to null.
            if (sampleMimeType?.contains("audio") == true){
                player.currentAudioTrack = lan

                Logger2.writer.info(TAG, "current audioTrack:${player.currentAudioTrack}")
            }
        }
        for(listener in listeners){
            listener.onTracksChanged(trackGroups, trackSelections)
        }
    }

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        Logger2.writer.info(TAG, "onVideoSizeChanged width: $width, height: $height, unappliedRotationDegrees: $unappliedRotationDegrees, pixelWidthHeightRatio: $pixelWidthHeightRatio")
        for(listener in listeners){
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio)
        }
    }

    /**
     * Unlike the other forwarders, this one passes ExoPlayer's EventTime straight to listeners and
     * writes no log line.
     */
    override fun onVolumeChanged(eventTime: AnalyticsListener.EventTime, volume: Float) {
        super.onVolumeChanged(eventTime, volume)

        for(listener in listeners){
            listener.onVolumeChanged(eventTime, volume)
        }
    }
}
