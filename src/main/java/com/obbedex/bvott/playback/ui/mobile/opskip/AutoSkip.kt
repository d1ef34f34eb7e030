package com.obbedex.bvott.playback.ui.mobile.opskip

/**
 * Defines the auto-skip behavior for OP skip UI
 *
 * @property countDownDurationMs Duration in milliseconds after which the skip will automatically execute
 * @property textWithPlaceHolder Text template with placeholder for countdown number
 */
data class AutoSkip(
    val countDownDurationMs: Long = 3000L,
    val textWithPlaceHolder: String
)
