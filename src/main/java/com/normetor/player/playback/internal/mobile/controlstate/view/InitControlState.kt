/*
 * Control state tagged INIT; both seek hooks stay the inherited no-ops.
 */
package com.normetor.player.playback.internal.mobile.controlstate.view

internal class InitControlState : BaseControlState() {
    override val type: ViewControlStateType = ViewControlStateType.INIT
}
