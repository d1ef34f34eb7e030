/*
 * Holds the optional message text shown in an error dialog.
 */
package com.normetor.player.playback.internal.common.data

internal data class ErrorDialogData(
    val msg: CharSequence? = null,
)
