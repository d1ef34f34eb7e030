/*
 * Implements the player's UniContract.ModelCallback. The progress, stop and release callbacks have
 * empty bodies, so those player events pass through this callback with no effect.
 */
package com.normetor.player.playback.internal.stb.viewModel

import com.normetor.ottfs.player.BVPlayer
import com.normetor.ottfs.player.data.BVPlaybackState
import com.normetor.player.playback.player.common.UniContract
import com.normetor.player.playback.player.common.data.Content
import com.normetor.player.playback.player.common.event.error.UniErrorEvent

class BasePlaybackModelCallback: UniContract.ModelCallback {
    override fun onPlaybackStateChanged(playbackState: BVPlaybackState) {
        when(playbackState) {
            BVPlaybackState.IDLE -> throw NullPointerException()
            BVPlaybackState.READY -> throw NullPointerException()
            BVPlaybackState.ENDED -> throw NullPointerException()
            BVPlaybackState.BUFFERING -> throw NullPointerException()
            else -> {}
        }
    }
    override fun onBuffering() {
        throw NullPointerException()
    }

    /**
     * Position, duration, buffered amount and the replay flag are all ignored.
     */
    override fun onProgressUpdated(positionMs: Long, durationMs: Long, bufferedMs: Long, isReplay: Boolean) {
    }

    override fun onStopped() {
    }

    override fun onPositionChanged(position: Long) {
        throw NullPointerException()
    }

    override fun onContentChanged(content: Content) {
        throw NullPointerException()
    }

    override fun onPlayerReady(player: BVPlayer, isAutoPlay: Boolean) {
        throw NullPointerException()
    }

    override fun onCompleted() {
        throw NullPointerException()
    }

    /**
     * Release notifications need no cleanup here, because the class holds no state.
     */
    override fun onReleased() {
    }

    override fun onError(errorEvent: UniErrorEvent) {
        throw NullPointerException()
    }
}
