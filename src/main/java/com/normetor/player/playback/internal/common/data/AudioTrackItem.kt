/*
 * Parcelable audio track entry: language plus whether it is selected.
 */
package com.normetor.player.playback.internal.common.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AudioTrackItem(val lang: String, val selected: Boolean) : Parcelable
