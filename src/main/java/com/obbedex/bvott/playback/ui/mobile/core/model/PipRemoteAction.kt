/*
 * Describes one picture-in-picture action: its title, accessibility text, drawable icon and
 * integer control type.
 */
package com.obbedex.bvott.playback.ui.mobile.core.model

import androidx.annotation.DrawableRes

data class PipRemoteAction(
    val title: String,
    val contentDescription: String,
    @DrawableRes val iconRes: Int,
    val controlType: Int
)
