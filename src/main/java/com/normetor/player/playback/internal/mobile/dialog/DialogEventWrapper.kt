/*
 * Carries a primary and a secondary integer value for a dialog event.
 */
package com.normetor.player.playback.internal.mobile.dialog

internal class DialogEventWrapper(
    type: String,
    val primaryValue: Int,
    val secondaryValue: Int
)
