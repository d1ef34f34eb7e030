/*
 * Bundles an image URL with display text and holds no logic.
 */
package com.lanretix.smartpass.ui.notificationdialog

data class PushPreDialogInfo(
    val imageUrl: String,
    val text: String
)
