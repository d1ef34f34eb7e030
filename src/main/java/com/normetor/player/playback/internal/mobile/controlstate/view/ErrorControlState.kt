/*
 * In the error state, starting a seek only marks the control panel inactive, and finishing a seek
 * keeps the base no-op.
 */
package com.normetor.player.playback.internal.mobile.controlstate.view

import com.normetor.player.playback.player.mobile.UniView

internal class ErrorControlState(
    private val view: UniView
) : BaseControlState() {
    override val type: ViewControlStateType = ViewControlStateType.ERROR

    override fun onSeekStarted(position: Long) {
        view.setControlPanelActive(false)
    }
}
