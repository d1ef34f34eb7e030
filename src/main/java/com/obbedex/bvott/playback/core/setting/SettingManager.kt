/*
 * Declares a provider of settings as a list of SettingItem entries.
 */
package com.obbedex.bvott.playback.core.setting

interface SettingManager {
    fun getSettings(): List<SettingItem>
}
