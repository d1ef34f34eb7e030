/*
 * Lists the panel's internal actions as a sealed hierarchy, so a when over VideoAction can be
 * checked for exhaustiveness. Three data classes wrap a player state, a media source or a playback
 * exception. The rest are payload-free singleton objects for starting, completed player commands,
 * scrubbing, seeking steps, navigation, op skip and the end roll closed by the user.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import com.obbedex.bvott.playback.core.PlaybackState
import com.obbedex.bvott.playback.core.error.PlaybackException
import com.obbedex.bvott.playback.core.media.MediaSource

internal sealed class VideoAction {

    internal data class ReceivePlayerState(val state: PlaybackState) : VideoAction()

    internal data class ReceivePlayerMeta(val metaInfo: MediaSource) : VideoAction()

    internal data class ReceivePlayerError(val error: PlaybackException) : VideoAction()

    internal object Starting : VideoAction()
    internal object ReplayComplete : VideoAction()

    internal object PauseComplete : VideoAction()

    internal object PlayComplete : VideoAction()

    internal object StopComplete : VideoAction()

    internal object ReleaseComplete : VideoAction()

    /**
     * These scrub actions carry no position, unlike the VideoIntention scrub cases.
     */
    internal object ScrubStart : VideoAction()
    internal object ScrubMove : VideoAction()
    internal object ScrubStop : VideoAction()

    /**
     * These carry no amount, unlike their VideoIntention counterparts.
     */
    internal object Rewind : VideoAction()
    internal object FastForward : VideoAction()

    internal object Previous : VideoAction()
    internal object Next : VideoAction()

    internal object OpSkip : VideoAction()

    internal object EndRollClosedByUser : VideoAction()
}
