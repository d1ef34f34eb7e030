package com.lanretix.smartpass.ui.home

/**
 * true かつ point が正の場合のみ true を返す。
 */
internal class ReloadCondition {
    operator fun invoke(isImmediateRefresh: Boolean, point: Int): Boolean {
        // A zero or negative point always yields false, even when an immediate refresh is
        // requested.
        return isImmediateRefresh && point > 0
    }
}
