package com.obbedex.bvott.playback.ui.mobile.opskip

/**
 * Defines the auto-hide behavior for OP skip UI
 *
 * @property countDownDurationMs Duration in milliseconds after which the skip UI will automatically hide
 */
data class AutoHide(
    val countDownDurationMs: Long = 10000L
)
