/*
 * Control state tagged NORMAL; seeking in it does nothing beyond the base no-ops.
 */
package com.normetor.player.playback.internal.mobile.controlstate.view

internal class NormalControlState : BaseControlState() {
    override val type: ViewControlStateType = ViewControlStateType.NORMAL
}
