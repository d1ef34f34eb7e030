/*
 * Declares the requests the UI can make of playback as a sealed hierarchy. Cases with parameters
 * carry positions, amounts or flags. Payload-free cases are plain classes rather than objects, so
 * each request is a new instance and two Play() values are never equal.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam

sealed class VideoIntention {

    data class Start(val mediaParam: BVOTTMediaParam) : VideoIntention()

    class Play: VideoIntention()
    class Pause: VideoIntention()

    data class ScrubStart(val position: Long) : VideoIntention()
    data class ScrubMove(val position: Long) : VideoIntention()
    data class ScrubStop(val position: Long) : VideoIntention()
    /**
     * These are not data classes, so they get no generated equals or toString over amount.
     */
    class Rewind(val amount: Long) : VideoIntention()
    class FastForward(val amount: Long) : VideoIntention()
    /**
     * Restart() with no argument sets fromPreviousPosition to false.
     */
    data class Restart(val fromPreviousPosition: Boolean = false) : VideoIntention()
    class Replay : VideoIntention()

    class Stop: VideoIntention()
    class Release: VideoIntention()

    class Previous : VideoIntention()
    class Next : VideoIntention()
    class EndRollClosedByUser : VideoIntention()

    class OpSkip(val enabled : Boolean) : VideoIntention()

    class ForceHideControlPanelChanged(val isForceHidden : Boolean) : VideoIntention()

    /**
     * Each of the three recommendation-panel cases carries a docking flag alongside the panel
     * change it names.
     */
    data class RecommendPanelExpanded(val isDocking : Boolean) : VideoIntention()
    data class RecommendPanelCollapsed(val isDocking : Boolean) : VideoIntention()
    data class RecommendPanelDragging(val isDocking : Boolean) : VideoIntention()

    class ControlPanelShow : VideoIntention()
    /**
     * Hiding carries an isHidden flag, while ControlPanelShow carries none.
     */
    class ControlPanelHide(val isHidden : Boolean) : VideoIntention()


}
