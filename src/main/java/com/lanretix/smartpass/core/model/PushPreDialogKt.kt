/*
 * Every call builds a new, disabled fallback dialog with id 0, reachable from Java as
 * PushPreDialogKt.defaultPushPreDialog().
 */
@file:JvmName("PushPreDialogKt")

package com.lanretix.smartpass.core.model

fun defaultPushPreDialog(): PushPreDialog =
    PushPreDialog(
        id = 0,
        enabled = false,
        imageUrl = ImageUrl("", ""),
        text = "次の画面で設定してください",
        publicStarted = "",
        publicEnded = ""
    )
