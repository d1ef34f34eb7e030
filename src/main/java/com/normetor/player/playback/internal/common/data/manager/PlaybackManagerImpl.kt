/*
 * Keeps the Playback built from a media bundle, plus an ordered list of media configs and a
 * current index into that list. The latency setters change the held playback's live config in
 * place, and they do nothing until a playback has been set.
 */
package com.normetor.player.playback.internal.common.data.manager

import com.normetor.player.playback.internal.common.data.MediaBundle
import com.normetor.player.playback.internal.common.data.Playback
import com.normetor.player.playback.player.common.data.MediaConfig

class PlaybackManagerImpl : PlaybackManager {

    internal var playback: Playback? = null
    internal val mediaConfigs: java.util.ArrayList<MediaConfig> = arrayListOf()

    internal var currentIndex: Int = 0
    internal var pendingIndex: Int? = null

    /**
     * Throws IndexOutOfBoundsException when the list is empty or currentIndex is past its end, so
     * configs must be added before this is called.
     */
    fun getCurrentMediaConfig(): MediaConfig = mediaConfigs[currentIndex]

    internal fun setPlaybackFromBundle(
        mediaBundle: MediaBundle,
        onPlaybackUpdated: (Playback) -> Unit,
    ) {
        playback = mediaBundle.toPlayback()

        onPlaybackUpdated(playback ?: return)
    }

    fun setLiveTargetLatency(latency: Long) {
        playback?.ultraLowLiveConfig?.apply {
            targetLiveOffset = latency
        }
    }

    fun setLiveMaxLatency(latency: Long) {
        playback?.ultraLowLiveConfig?.apply {
            maxLiveOffset = latency
        }
    }

    fun setLiveMinLatency(latency: Long) {
        playback?.ultraLowLiveConfig?.apply {
            minLiveOffset = latency
        }
    }

    /**
     * With three configs, index 1 has a next and index 2 does not; an empty list gives a size
     * minus one of -1, so it never has a next.
     */
    fun hasNext() = currentIndex < mediaConfigs.size - 1

    fun hasPrevious() = currentIndex > 0
}
