package com.zalleto.karuta.playback.sdk

/**
 * Buttons of the media notification.
 */
enum class NotificationAction {
    PLAY,
    PAUSE,
    PREV,
    NEXT,
    STOP
}
