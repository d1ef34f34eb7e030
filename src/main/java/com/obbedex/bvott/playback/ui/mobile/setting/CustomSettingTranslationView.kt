package com.obbedex.bvott.playback.ui.mobile.setting

import androidx.annotation.StringRes

interface CustomSettingTranslationView {
    /**
     * Label of setting.
     */
    fun setSettingTitle(title: String)

    /**
     * Label of setting.
     */
    fun setSettingTitleResId(@StringRes titleResId: Int)

    /**
     * Label of setting speed.
     */
    fun setSettingSpeedTitle(title: String)

    /**
     * Label of setting speed.
     */
    fun setSettingSpeedTitleResId(@StringRes titleResId: Int)

    /**
     * Title of setting quality.
     */
    fun setSettingQualityTitle(title: String)

    /**
     * Title of setting quality.
     */
    fun setSettingQualityTitleResId(@StringRes titleResId: Int)

    /**
     * Setting option label for given [resId].
     */
    fun setSettingOptionTitle(@StringRes resId: Int, label: String)

    /**
     * Setting speed label for given [playbackSpeed].
     */
    fun setSettingSpeedLabel(playbackSpeed: Float, label: String)
}
