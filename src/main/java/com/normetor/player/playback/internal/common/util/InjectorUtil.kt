/*
 * Builds the presenter for a view, handing it the SettingItemHelper object and a wrapper whose
 * keep-screen-on callback calls back into that same view.
 */
package com.normetor.player.playback.internal.common.util

import com.normetor.player.playback.internal.mobile.service.SettingItemHelper
import com.normetor.player.playback.internal.mobile.service.UniPresenterImpl
import com.normetor.player.playback.player.mobile.UniView

internal object InjectorUtil {
    fun createPresenter(view: UniView): UniPresenterImpl {
        val settingItemHelper = SettingItemHelper
        val keepScreenOnWrapper = KeepScreenOnWrapper(view::setKeepScreenOnMode)
        return UniPresenterImpl(view, settingItemHelper, keepScreenOnWrapper)
    }
}
