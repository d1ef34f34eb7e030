/*
 * Display data for an end roll; the countdown defaults to 10000 ms, ten seconds.
 */
package com.obbedex.bvott.playback.ui.mobile.endroll

data class EndRollHandle(
    val contentTitle: String,
    val coverImageUrl: String?,
    val countDownDurationMs: Long = 10000,
    val countDownTextWithPlaceHolder: String,
    val tags : List<Tag> = emptyList()
)
