package com.normetor.player.playback.internal.common.data

/**
 * One switch of the player's settings menu (auto play, auto repeat) and whether it is on.
 */
data class SettingItem(val type: Type, var isEnabled: Boolean) {
    /**
     * Setting kinds. Reordering the constants changes their ordinal() values.
     */
    enum class Type {
        AUTO_PLAY,
        AUTO_REPEAT
    }
}
