package com.obbedex.bvott.playback.ui.mobile.opskip

/**
 * The setup type of OP/ED handling.
 */
enum class SetupType {
    /**
     * Adding a constant breaks exhaustive when expressions over this enum.
     */
    Start,

    Restart,

    Replay
}
