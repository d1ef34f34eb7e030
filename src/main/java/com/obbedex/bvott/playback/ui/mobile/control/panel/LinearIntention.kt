package com.obbedex.bvott.playback.ui.mobile.control.panel

sealed class LinearIntention {
    /**
     * param is private and typed Any, so outside code reaches it only through equals, hashCode or
     * toString.
     */
    data class Start(
        private val param: Any,
    ) : LinearIntention()

    object Play : LinearIntention()
    object Pause : LinearIntention()
    object Previous : LinearIntention()
    object Next : LinearIntention()
    object Replay : LinearIntention()
    /**
     * Plain classes, so two Rewind or FastForward intentions with equal amounts are not equal.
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
