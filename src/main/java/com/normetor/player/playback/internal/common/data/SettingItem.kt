package com.normetor.player.playback.internal.common.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One switch of the player's settings menu (auto play, auto repeat) and whether it is on.
 */
@Parcelize
data class SettingItem(val type: Type, var isEnabled: Boolean) : Parcelable {
    /**
     * Setting kinds. Reordering the constants changes their ordinal() values.
     */
    enum class Type {
        AUTO_PLAY,
        AUTO_REPEAT
    }
}
