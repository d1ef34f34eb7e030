/*
 * Supplies a default handler that passes each playback state and its info first to sessionManager
 * and then to mediaProvider, and implementers provide both. Each call is wrapped on its own, so a
 * failure in the first still lets the second run.
 */
package com.obbedex.bvott.playback.sdk

import com.obbedex.bvott.playback.core.PlaybackState
import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.session.PlaybackStateInfo
import com.zalleto.smartpass.player.domain.video.VideoMediaProvider
import com.zalleto.smartpass.player.domain.video.VideoSessionManager

/**
 * Forwards playback state changes to the session manager and the media provider.
 */
interface BVOTTSessionServiceComponent<Media : MediaSource> {
    suspend fun handlePlaybackState(
        state: PlaybackState,
        info: PlaybackStateInfo,
    ) {
        // The Result is dropped, so any throwable, cancellation included, is swallowed here.
        kotlin.runCatching {
            sessionManager.onPlaybackState(state, info)
        }
        kotlin.runCatching {
            mediaProvider.onPlaybackState(state, info)
        }
    }

    val sessionManager: VideoSessionManager
    val mediaProvider: VideoMediaProvider
}
