/*
 * Parcelable pairing of a media source type with whether it is currently selected.
 */
package com.normetor.player.playback.internal.common.data

import android.os.Parcelable
import com.normetor.player.playback.player.common.MediaSourceType
import kotlinx.parcelize.Parcelize

@Parcelize
data class MediaSourceItem(val mediaSourceType: MediaSourceType, val selected: Boolean) : Parcelable
