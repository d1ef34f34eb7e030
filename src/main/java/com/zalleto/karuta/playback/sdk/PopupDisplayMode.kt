package com.zalleto.karuta.playback.sdk

/**
 * How a queued popup is shown: as a normal dialog.
 */
enum class PopupDisplayMode {
    NORMAL,
}
