/*
 * Lists the setting intentions: show the setting UI, show one option group, select an option,
 * toggle a switch, or close by the user. ShowSetting carries no setting list, and there is no
 * not-ready close. ShowSetting and CloseByUser have no fields and keep identity equality, while
 * the other intentions compare by their values.
 */
package com.obbedex.bvott.playback.ui.mobile.setting

import com.obbedex.bvott.playback.core.setting.SettingOption
import com.obbedex.bvott.playback.core.setting.SettingOptionGroup
import com.obbedex.bvott.playback.core.setting.SettingSwitch

sealed class SettingIntention {
    /**
     * Intention to show setting UI.
     */
    class ShowSetting : SettingIntention()

    /**
     * Intention to show options of setting.
     */
    class ShowSettingOptions(val optionGroup: SettingOptionGroup) : SettingIntention() {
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
     * Intention to notify the option of setting is selected.
     */
    class SelectSettingOption(val option: SettingOption) : SettingIntention() {
        /**
         * Here selections of equal options are equal, whereas SettingAction.SelectSettingOption
         * compares only by identity.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SelectSettingOption) return false
            if (option != other.option) return false
            return true
        }

        override fun hashCode(): Int {
            return option.hashCode()
        }

        override fun toString(): String {
            return "SelectSettingOption(option=$option)"
        }
    }

    /**
     * Intention to notify the switch of setting was toggled.
     */
    class ToggleSwitch(val settingSwitch: SettingSwitch, val isChecked: Boolean) : SettingIntention() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToggleSwitch) return false

            if (settingSwitch != other.settingSwitch) return false
            if (isChecked != other.isChecked) return false

            return true
        }

        override fun hashCode(): Int {
            var result = settingSwitch.hashCode()
            // This uses the same hash formula as SettingAction.ToggleSwitch, so an intention and
            // an action with the same switch and flag hash alike yet never compare equal.
            result = 31 * result + (if (isChecked) 1 else 0)
            return result
        }

        override fun toString(): String {
            // The text labels the field "switch", matching SettingAction.ToggleSwitch.
            return "ToggleSwitch(switch=$settingSwitch, isChecked=$isChecked)"
        }
    }

    /**
     * Intention to close setting by user.
     */
    class CloseByUser : SettingIntention()
}
