package com.normetor.player.playback.internal.mobile.dialog.setting

// Default no-op callback for setting item clicks in SettingItemFragment.
internal object OnSettingItemClickedLambda : (SettingItemFragment.ItemType) -> Unit {

    /**
     * Empty body, so a row click is ignored with this default.
     */
    override fun invoke(it: SettingItemFragment.ItemType) {
    }
}
