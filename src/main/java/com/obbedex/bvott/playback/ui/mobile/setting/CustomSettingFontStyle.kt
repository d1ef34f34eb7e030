package com.obbedex.bvott.playback.ui.mobile.setting

import androidx.annotation.ColorInt

/**
 * Both setters take packed ARGB color ints, not color resource ids.
 */
interface CustomSettingFontStyle {
    /**
     * Font color of setting title.
     */
    fun setSettingTitleTextColor(@ColorInt color: Int)

    /**
     * Text color of setting option item.
     */
    fun setSettingOptionItemTextColor(@ColorInt color: Int)
}
