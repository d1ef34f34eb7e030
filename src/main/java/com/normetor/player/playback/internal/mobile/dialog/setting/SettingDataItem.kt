/*
 * Models the rows of the player setting dialog as a sealed, Parcelable hierarchy, with one data
 * class per kind of row. Every subclass overrides title and selected and passes them to the base
 * constructor, so callers can read both from any SettingDataItem without a type check. Extra
 * fields such as quality, speed or track stay on the subclass.
 */
package com.normetor.player.playback.internal.mobile.dialog.setting

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SettingDataItem(
    open val title: String,
    open val selected: Boolean
) : Parcelable {

    @Parcelize
    data class TitleItem(
        override val title: String,
        override val selected: Boolean,
        val hasDivider: Boolean
    ) : SettingDataItem(title, selected)

    @Parcelize
    data class QualityItem(
        override val title: String,
        val quality: Int,
        override val selected: Boolean,
        val hasDivider: Boolean
    ) : SettingDataItem(title, selected) {

        /**
         * Lists quality ahead of title, unlike the default data-class order, which follows
         * declaration order.
         */
        override fun toString(): String =
            "QualityItem(quality=$quality, title=$title, selected=$selected, hasDivider=$hasDivider)"
    }

    @Parcelize
    data class SpeedItem(
        val speed: Float,
        override val title: String,
        override val selected: Boolean,
        val hasDivider: Boolean
    ) : SettingDataItem(title, selected)

    @Parcelize
    data class AudioTrackItem(
        override val selected: Boolean,
        val hasDivider: Boolean,
        val audioTrack: String,
        override val title: String
    ) : SettingDataItem(title, selected) {

        override fun toString(): String =
            "AudioTrackItem(audioTrack=$audioTrack, title=$title, selected=$selected, hasDivider=$hasDivider)"
    }

    /**
     * subtitleLabel may be null; subtitleTrack may not.
     */
    @Parcelize
    data class SubtitleTrackItem(
        val subtitleTrack: String,
        val subtitleLabel: String?,
        override val title: String,
        override val selected: Boolean,
        val hasDivider: Boolean
    ) : SettingDataItem(title, selected)
}
