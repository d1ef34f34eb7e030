package com.obbedex.bvott.playback.ui.mobile.opskip

/**
 * Data class that aggregates all configuration for OP skip UI
 * 
 * @property title Main title text displayed on the skip button
 * @property autoHide Auto-hide configuration controlling when UI disappears
 * @property autoSkip Auto-skip configuration controlling automatic skip behavior
 * 
 */
data class OpSkipHandle(
    val title: String,
    val autoHide: AutoHide,
    val autoSkip: AutoSkip,
)
