/*
 * Parcelable subtitle choice made of a language, an optional label and whether it is selected.
 */
package com.normetor.player.playback.internal.common.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class SubtitleTrackItem(val lang: String, val label: String?, val selected: Boolean): Parcelable
