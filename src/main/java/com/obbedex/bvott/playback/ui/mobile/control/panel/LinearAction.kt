/*
 * Closed set of actions for the linear panel. It covers transport steps, the three scrub phases,
 * wrappers carrying player metadata, state or errors, and completion signals for start, play,
 * pause, stop, replay and release. Actions without a payload are singletons and compare by
 * identity, while the three data classes compare by content.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import com.obbedex.bvott.playback.core.PlaybackState
import com.obbedex.bvott.playback.core.error.PlaybackException
import com.obbedex.bvott.playback.core.media.MediaSource

sealed class LinearAction {
    object Previous : LinearAction()
    object Next : LinearAction()
    object Rewind : LinearAction()
    object FastForward : LinearAction()
    object ScrubStart : LinearAction()
    object ScrubMove : LinearAction()
    object ScrubStop : LinearAction()
    data class ReceivePlayerMeta(val metaInfo: MediaSource) : LinearAction()
    data class ReceivePlayerState(val state: PlaybackState) : LinearAction()
    data class ReceivePlayerError(val error: PlaybackException) : LinearAction()
    object Starting : LinearAction()
    object PlayComplete : LinearAction()
    object PauseComplete : LinearAction()
    object StopComplete : LinearAction()
    object ReplayComplete : LinearAction()
    object ReleaseComplete : LinearAction()
}
