/*
 * Declares the control surface of the core player: preparing media, transport and seek commands,
 * speed, quality, subtitle and source-type switches, frame capture and release. Errors, playback
 * state and the player binder are observed as StateFlows, while position, duration and the
 * buffering and playing flags are read directly. Two members, recreateCorePlayerInstance and
 * captureFrame, suspend, so callers must invoke them from a coroutine.
 */
package com.obbedex.bvott.playback.sdk

import android.graphics.Bitmap
import com.obbedex.bvott.playback.core.PlaybackState
import com.obbedex.bvott.playback.core.PlayerBinder
import com.obbedex.bvott.playback.core.error.PlaybackException
import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.core.setting.SettingManager
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionSource
import kotlinx.coroutines.flow.StateFlow

internal interface BVOTTCorePlayerComponent {
    /**
     * Both sessionSource and mediaSource are nullable, so a caller may prepare with only a media
     * param.
     */
    fun prepare(
        mediaParam: BVOTTMediaParam,
        sessionSource: BVOTTSessionSource?,
        mediaSource: MediaSource?,
        startAutoPlay: Boolean,
    )

    suspend fun recreateCorePlayerInstance()

    val currentQuality: Int?
    /**
     * Shows the subtitle of [language].
     */
    fun setSubtitle(language: String)

    /**
     * Switches the content to the source of [type] (subtitled or dubbed), keeping the position.
     */
    fun setMediaSourceType(type: String)

    fun play()

    fun pause()

    fun stop()

    fun restart()

    fun skipBy(time: Long)

    fun seek(position: Long)

    fun setStartPosition(milliSeconds: Long)

    /**
     * Returns a Boolean, so the caller learns whether the requested speed was taken.
     */
    fun setPlaybackSpeed(speed: Float): Boolean

    /**
     * Caps the video height at [quality], the highest available not above it.
     */
    fun setQuality(quality: Int)

    /**
     * The result is nullable, so callers must handle the case where no bitmap is produced for
     * position.
     */
    suspend fun captureFrame(position: Long): Bitmap?

    val position: Long
    val duration: Long
    val bufferedPosition: Long
    val isPlaying: Boolean
    val isBuffering: Boolean

    /**
     * Holds null until a PlaybackException is emitted.
     */
    val playerError: StateFlow<PlaybackException?>
    val subtitle: String?
    val playbackState: StateFlow<PlaybackState?>
    val playerBinder: StateFlow<PlayerBinder<*>?>

    val settingManager: SettingManager

    fun release()
}
