package com.normetor.player.playback.internal.mobile.dialog.setting

// Default no-op callback for the back key in SettingItemFragment.
internal object OnBackKeyClickedLambda : () -> Unit {

    /**
     * Empty body, so a back key press has no effect with this default.
     */
    override fun invoke() {
    }
}
