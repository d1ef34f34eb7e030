package com.obbedex.bvott.playback.ui.mobile.setting

import com.obbedex.bvott.playback.core.setting.SettingOption
import com.obbedex.bvott.playback.core.setting.SettingOptionGroup

/**
 * Gives the text shown for a setting option and for an option group's title.
 */
interface SettingTranslationHelper {
    fun translateOption(option: SettingOption): String

    fun translateOptionGroup(optionGroup: SettingOptionGroup): String
}
