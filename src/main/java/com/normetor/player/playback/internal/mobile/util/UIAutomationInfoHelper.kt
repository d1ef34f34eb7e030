package com.normetor.player.playback.internal.mobile.util

/**
 * What the player view tells UI automation through its content description.
 */
object UIAutomationInfoHelper {
    /**
     * value is the lowercase form; for example, READY gives "ready".
     */
    enum class PlayerStatus(val value: String) {
        INITIAL("initial"),
        READY("ready");
    }
}
