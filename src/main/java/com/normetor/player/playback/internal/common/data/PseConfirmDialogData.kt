/*
 * Holds the values a PSE confirmation dialog needs: direction, chosen quality and an optional
 * position.
 */
package com.normetor.player.playback.internal.common.data

internal data class PseConfirmDialogData(
    val isEntering: Boolean,
    val selectedQuality: Int,
    val currentPositionMs: Long?
)
