/*
 * Bundles the quality, setting, speed, audio and subtitle entries, plus the option config, that
 * one settings dialog shows.
 */
package com.normetor.player.playback.internal.common.data

import com.normetor.player.playback.player.common.data.SettingOptionConfig

internal data class SettingDialogData(
    val qualityItems: ArrayList<QualityItem>,
    val settingItems: ArrayList<SettingItem>,
    val speedItems: List<SpeedItem>,
    val audioTrackItems: ArrayList<AudioTrackItem>,
    val subtitleTrackItems: ArrayList<SubtitleTrackItem>,
    val optionConfig: SettingOptionConfig
){
    companion object {
        /**
         * Eight playback rates from 0.25 to 2 in steps of 0.25, with 1 as normal speed.
         */
        val defaultSpeedOptions = listOf(
            0.25f,
            0.5f,
            0.75f,
            1f,
            1.25f,
            1.5f,
            1.75f,
            2f,
        )
    }
}
