/*
 * Parcelable entry that pairs a playback speed with whether it is currently selected.
 */
package com.normetor.player.playback.internal.common.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class SpeedItem(val speed: Float, val selected: Boolean) : Parcelable
