/*
 * A use-case object whose suspend invoke operator lets callers run it as instance().
 */
package com.normetor.player.playback.internal.stb.viewModel

class ResetToNormalFocusedPlayPausePanelControlState {

    suspend operator fun invoke() {
        throw NullPointerException()
    }
}
