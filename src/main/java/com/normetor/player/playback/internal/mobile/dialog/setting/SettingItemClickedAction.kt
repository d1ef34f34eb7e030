/*
 * Setting-item action that ignores its item, shared through one companion instance as the
 * fragment's default.
 */
package com.normetor.player.playback.internal.mobile.dialog.setting

internal class SettingItemClickedAction : (SettingDataItem) -> Unit {
    override fun invoke(item: SettingDataItem) {}

    companion object {
        val instance = SettingItemClickedAction()
    }
}
