/*
 * Optional title and description text for an information dialog.
 */
package com.normetor.player.playback.internal.common.data

internal data class InfoDialogData(
    val title: String? = null,
    val desc: String? = null,
)
