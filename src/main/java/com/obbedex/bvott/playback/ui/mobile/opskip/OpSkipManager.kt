/*
 * Declares the contract for deciding when the OP skip UI appears. Callers configure it per media
 * source with setup, feed it playback events such as seeks, playback start, position and time
 * updates, and observe the outcome through the state flow. reset and release end its use.
 */
package com.obbedex.bvott.playback.ui.mobile.opskip

import com.obbedex.bvott.playback.core.media.MediaSource

import kotlinx.coroutines.flow.StateFlow

internal interface OpSkipManager {
    /**
     * OP skip状態を監視するFlow
     */
    val state: StateFlow<OpSkipState>
    
    /**
     * メディアソースのOP skip設定
     */
    fun setup(mediaSource: MediaSource, setupType: SetupType)

    /**
     * OP skip機能の有効/無効を設定
     */
    fun setEnabled(enabled: Boolean)

    /**
     * シーク完了時の処理
     */
    fun onSeekCompleted(currentPosition: Long, isPlaying: Boolean, isLivePlayback: Boolean)
    
    /**
     * 再生開始時の処理
     */
    fun onPlaybackStarted(currentPosition: Long, isPlaying: Boolean, isLivePlayback: Boolean)

    /**
     * メディアソースがOP skipをサポートしているかチェック
     */
    fun isSupported(mediaSource: MediaSource): Boolean

    /**
     * 現在の再生位置を更新・表示判定
     */
    fun onPositionChanged(position: Long, isPlaying: Boolean)

    /**
     * リセット処理
     */
    fun reset()

    /**
     * リリース処理
     */
    fun release()

    /**
     * Returns a yes-or-no decision for the given position, unlike the event methods above, which
     * return nothing.
     */
    fun shouldShowSkip(
        currentPosition: Long,
        isPlaying: Boolean,
        isLivePlayback: Boolean
    ): Boolean

    fun onTimeUpdate(currentPosition: Long, isPlaying: Boolean, isLivePlayback: Boolean)
}
