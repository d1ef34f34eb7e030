/*
 * Parcelable entry that pairs a resolution value with whether it is currently selected.
 */
package com.normetor.player.playback.internal.common.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class QualityItem(val resolution: Int, val selected: Boolean) : Parcelable
