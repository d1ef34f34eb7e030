/*
 * Reports whether a setting switch is on by searching the session's core player settings for the
 * first switch whose type matches the requested one.
 */
package com.obbedex.bvott.playback.ui.mobile.setting.domain

import com.obbedex.bvott.playback.core.setting.SettingItemType
import com.obbedex.bvott.playback.core.setting.SettingSwitch
import com.obbedex.bvott.playback.coreplayer.unify.setting.UnifySettingManager
import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback

class GetSettingConfigUseCase(private val playback: BVOTTSessionPlayback) {
    fun isSwitchOn(type: SettingItemType): Boolean {
        val switch = (playback.corePlayer.settingManager as UnifySettingManager).getSettings()
            .firstOrNull { it is SettingSwitch && it.type == type.type } as? SettingSwitch
        // A missing switch counts as off, so an absent switch and a disabled one look the same.
        return switch?.enabled ?: false
    }
}
