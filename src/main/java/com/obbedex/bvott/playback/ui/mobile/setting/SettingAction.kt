/*
 * Lists the actions of the setting flow: show the setting list, show one option group, select an
 * option, toggle a switch, close because the setting is not ready, or close by the user.
 * Subclasses with values define equality, hashing and text over those values. SelectSettingOption,
 * CloseDueToNotReady and CloseByUser define no equals, so each instance of those equals only
 * itself.
 */
package com.obbedex.bvott.playback.ui.mobile.setting

import com.obbedex.bvott.playback.core.setting.SettingItem
import com.obbedex.bvott.playback.core.setting.SettingOption
import com.obbedex.bvott.playback.core.setting.SettingOptionGroup
import com.obbedex.bvott.playback.core.setting.SettingSwitch

sealed class SettingAction {
    /**
     * Action to show setting UI.
     */
    class ShowSetting(val settingList: List<SettingItem>) : SettingAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowSetting) return false
            // List equality compares items in order, so the same items in a different order do not
            // match.
            if (settingList != other.settingList) return false
            return true
        }

        override fun hashCode(): Int {
            return settingList.hashCode()
        }

        override fun toString(): String {
            return "ShowSetting(settingList=$settingList)"
        }
    }

    /**
     * Action to show options of setting.
     */
    class ShowSettingOptions(val optionGroup: SettingOptionGroup) : SettingAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowSettingOptions) return false
            // Equality rests on SettingOptionGroup's own equals.
            if (optionGroup != other.optionGroup) return false
            return true
        }

        override fun hashCode(): Int {
            return optionGroup.hashCode()
        }

        override fun toString(): String {
            return "ShowSettingOptions(optionGroup=$optionGroup)"
        }
    }

    /**
     * Action to notify the option of setting is selected.
     */
    class SelectSettingOption(val option: SettingOption) : SettingAction()

    /**
     * Action to notify the switch of setting was toggled.
     */
    class ToggleSwitch(val settingSwitch: SettingSwitch, val isChecked: Boolean) : SettingAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToggleSwitch) return false

            if (settingSwitch != other.settingSwitch) return false
            if (isChecked != other.isChecked) return false

            return true
        }

        override fun hashCode(): Int {
            var result = settingSwitch.hashCode()
            // A Boolean adds 1 for true and 0 for false. A switch hash of 3 therefore gives 94
            // when checked and 93 when not.
            result = 31 * result + (if (isChecked) 1 else 0)
            return result
        }

        override fun toString(): String {
            // The text labels the field "switch" rather than settingSwitch.
            return "ToggleSwitch(switch=$settingSwitch, isChecked=$isChecked)"
        }
    }

    /**
     * Action to close setting because it is not ready.
     */
    class CloseDueToNotReady : SettingAction()

    /**
     * Action to close setting by user.
     */
    class CloseByUser : SettingAction()
}
