/*
 * Defines the events of the setting flow. Its only event carries the selected SettingOption and
 * compares, hashes and prints by that option.
 */
package com.obbedex.bvott.playback.ui.mobile.setting

import com.obbedex.bvott.playback.core.setting.SettingOption

sealed class SettingEvent {
    /**
     * Event that a setting option is selected.
     */
    class SettingOptionSelected(val option: SettingOption) : SettingEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SettingOptionSelected) return false
            // Two events are equal exactly when their options are equal by SettingOption's equals.
            if (option != other.option) return false
            return true
        }

        override fun hashCode(): Int {
            return option.hashCode()
        }

        override fun toString(): String {
            return "SettingOptionSelected(option=$option)"
        }
    }
}
