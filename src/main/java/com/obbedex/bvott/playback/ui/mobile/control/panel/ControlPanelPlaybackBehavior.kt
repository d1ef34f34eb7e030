/*
 * Hooks around seeking and replay. In BVOTTControlPanelPlaybackBehavior, resumeAfterSeek relies on
 * state recorded by pauseForSeek.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback

interface ControlPanelPlaybackBehavior {
    fun pauseForSeek(playback: BVOTTSessionPlayback)

    fun replay(playback: BVOTTSessionPlayback)

    fun resumeAfterSeek(playback: BVOTTSessionPlayback)
}
