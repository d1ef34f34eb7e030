/*
 * Lists six named state constants; their order here fixes their ordinal values.
 */
package com.normetor.player.playback.player.stb

enum class StateType {
    NORMAL_PLAY_PAUSE,
    NORMAL_OTHER,
    SEEK_MODE,
    RECOMMENDATION,
    WITHOUT_CONTROL_PANEL,
    SELECTED_VERSION
}
