/*
 * Defines the contract between a player's user interface, its control logic and the underlying
 * player as four nested interfaces. View exposes optional hooks with empty default bodies.
 * Presenter receives view type changes and seek and scrub positions. PlayerModel offers queries
 * and commands on playback, and ModelCallback carries player events outward. Time parameters are
 * Long values whose names mark them as milliseconds.
 */
package com.normetor.player.playback.player.common

import android.content.Context
import com.normetor.ottfs.player.BVPlayer
import com.normetor.ottfs.player.data.BVPlayerSource
import com.normetor.player.playback.player.common.data.TrackInfo
import com.normetor.ottfs.player.data.BVPlaybackState
import com.normetor.player.playback.player.common.data.Content
import com.normetor.player.playback.player.common.event.error.UniErrorEvent

interface UniContract {
    interface View {
        /**
         * Enumerates controls, from whole panels down to single buttons and the progress bar,
         * which are reported through Presenter.onViewTypeChanged.
         */
        enum class ViewType {
            KKS_CONTROL_PANEL,
            CONTROL_PANEL,
            TOP_CONTROL_PANEL,
            MID_CONTROL_PANEL,
            BOT_CONTROL_PANEL,
            BOT_INFO_PANEL,
            BOT_MENU_REGION,
            BOTTOM_CONTROLLER_BAR,
            PLAY_BUTTON,
            PAUSE_BUTTON,
            REPLAY_BUTTON,
            LOADING_BAR,
            PREVIOUS_BUTTON,
            NEXT_BUTTON,
            REWIND_BUTTON,
            FAST_FORWARD_BUTTON,
            SETTING_BUTTON,
            DESCRIPTION_BUTTON,
            BACK_BUTTON,
            BOTTOM_INFO_CONTAINER,
            LIVE_BUTTON,
            PROGRESS_BAR,
            CAST_BACK_BUTTON
        }
        /**
         * Both hooks have empty bodies, so implementers override only the ones they need, and
         * calls to the others do nothing.
         */
        fun setThumbnailStart(startTime: Long){}
        fun setKeepScreenOnMode(mode: Boolean){}
    }

    interface Presenter : PaaSController {
        /**
         * The parameter is nullable, so implementations must handle a call that passes no view
         * type.
         */
        fun onViewTypeChanged(viewType: View.ViewType?)
        fun onSeek(positionMs: Long)
        fun onScrubMove(positionMs: Long)
        fun onScrubStart(positionMs: Long)

        companion object
    }

    interface PlayerModel {
        fun getAudioLanguages(): ArrayList<String>
        fun getMediaDuration(): Long
        /**
         * Returns UniProvider.PlaybackState, which is a different type from the BVPlaybackState
         * that ModelCallback.onPlaybackStateChanged receives.
         */
        fun getPlaybackState(): UniProvider.PlaybackState
        fun getVideoQualities(): ArrayList<Quality>
        fun getCurrentSubtitle(): TrackInfo.Subtitle
        fun getSubtitles(): ArrayList<TrackInfo.Subtitle>
        fun isNearEnd(): Boolean
        fun pausePlayback()
        fun prepareSource(context: Context, source: BVPlayerSource)
        fun seekToStart()
        fun setSubtitle(selectedSubtitle: TrackInfo.Subtitle)
        fun setMaxVideoHeight(maxVideoHeight: Int)
        fun stopPlayback()
    }

    interface ModelCallback {
        fun onPlaybackStateChanged(playbackState: BVPlaybackState)
        fun onReleased()
        fun onPlayerReady(player: BVPlayer, isReusePlayer: Boolean)
        fun onBuffering()
        fun onContentChanged(content: Content)
        fun onPositionChanged(durationMs: Long)
        fun onProgressUpdated(durationMs: Long, maxDurationMs: Long, bufferedDurationMs: Long, isLoadingRegion: Boolean)
        fun onCompleted()
        fun onStopped()
        fun onError(error: UniErrorEvent)
    }
}
