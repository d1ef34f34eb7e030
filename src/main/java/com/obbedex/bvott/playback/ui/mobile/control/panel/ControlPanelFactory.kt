/*
 * Contract for building a PanelControl from a context, playback parameters, a time-bar inflater,
 * an auto-hide controller and the session playback. BVOTTControlPanelFactory chooses the panel
 * type from the parameters' panel style.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import android.content.Context

import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback
import com.obbedex.bvott.playback.ui.mobile.control.timebar.TimeBarInflater
import com.obbedex.bvott.playback.ui.mobile.core.common.AutoHideViewController
import com.obbedex.bvott.playback.ui.mobile.core.model.PlaybackParams

interface ControlPanelFactory {
    fun createControlPanel(
        context: Context,
        params: PlaybackParams,
        timeBarInflater: TimeBarInflater,
        autoHideController: AutoHideViewController,
        playback: BVOTTSessionPlayback,
    ): PanelControl
}
