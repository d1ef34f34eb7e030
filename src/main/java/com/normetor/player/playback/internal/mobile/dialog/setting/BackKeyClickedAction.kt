/*
 * Back-key action that does nothing, shared through one companion instance as a default.
 */
package com.normetor.player.playback.internal.mobile.dialog.setting

internal class BackKeyClickedAction : () -> Unit {
    override fun invoke() {}

    companion object {
        val instance = BackKeyClickedAction()
    }
}
