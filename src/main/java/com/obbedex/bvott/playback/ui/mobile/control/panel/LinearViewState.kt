/*
 * Screen states of the linear panel, from idle through loading, preparing and playback to end,
 * error, seeking, stop and release.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

sealed class LinearViewState {
    object Idle : LinearViewState()

    object Loading : LinearViewState()

    object Preparing : LinearViewState()

    data class ContentReady(
        val isPlaying: Boolean,
    ) : LinearViewState()

    data class Error(
        val code: String,
        val msg: String,
    ) : LinearViewState()

    /**
     * End() allows replay unless canReplay is passed as false.
     */
    data class End(
        val canReplay: Boolean = true,
    ) : LinearViewState()

    object Seeking : LinearViewState()

    object Stop : LinearViewState()

    object Release : LinearViewState()
}
