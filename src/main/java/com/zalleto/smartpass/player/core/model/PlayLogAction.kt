/*
 * Lists play-log actions, each mapped in value to a lowercase snake_case string.
 */
package com.zalleto.smartpass.player.core.model

enum class PlayLogAction(val value: String) {
    BEGIN("begin"),
    START("start"),
    SEEK_FROM("seek_from"),
    SEEK_TO("seek_to"),
    PAUSE("pause"),
    RESUME("resume"),
    STOP("stop"),
    END("end");

    /**
     * Reasons attached to an action, such as user action, network issue or DRM error, each with
     * its own string.
     */
    enum class SubAction(val value: String) {
        USER_ACTON("user_action"),
        NETWORK_ISSUE("network_issue"),
        SYSTEM_INTERRUPT("system_interrupt"),
        VIDEO_ENDED("video_ended"),
        SYSTEM_ERROR("system_error"),
        DRM_ERROR("drm_error");
    }
}
