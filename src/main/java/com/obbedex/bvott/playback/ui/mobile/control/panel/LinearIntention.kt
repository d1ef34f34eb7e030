/*
 * Requests a linear panel can make: start with a media parameter, transport controls, scrub phases
 * carrying a position, release, restart, stop, and showing or hiding the panel.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam

sealed class LinearIntention {
    data class Start(
        val mediaParam: BVOTTMediaParam,
    ) : LinearIntention()

    object Play : LinearIntention()
    object Pause : LinearIntention()
    object Previous : LinearIntention()
    object Next : LinearIntention()
    object Replay : LinearIntention()
    /**
     * Rewind and FastForward are plain classes, so two instances with equal amounts are not equal.
     */
    class Rewind(val amount: Long) : LinearIntention()
    class FastForward(val amount: Long) : LinearIntention()
    data class ScrubStart(val position: Long) : LinearIntention()
    data class ScrubMove(val position: Long) : LinearIntention()
    data class ScrubStop(val position: Long) : LinearIntention()

    object Release : LinearIntention()

    object Restart : LinearIntention()

    object Stop : LinearIntention()

    object ControlPanelShow : LinearIntention()

    object ControlPanelHide : LinearIntention()
}
