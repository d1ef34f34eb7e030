/*
 * Defines the states the settings panel can be in: the item list, one option group, hidden, or
 * closed by the user.
 */
package com.obbedex.bvott.playback.ui.mobile.setting

import com.obbedex.bvott.playback.core.setting.SettingItem
import com.obbedex.bvott.playback.core.setting.SettingOptionGroup

sealed class SettingViewState {

    data class Setting(val settingList: List<SettingItem>) : SettingViewState()

    data class SettingOptions(val optionGroup: SettingOptionGroup) : SettingViewState()

    class Hide : SettingViewState()
    class CloseByUser : SettingViewState()

}
