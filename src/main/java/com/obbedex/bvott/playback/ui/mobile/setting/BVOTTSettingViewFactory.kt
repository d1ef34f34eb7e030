/*
 * Builds a BVOTTSettingView backed by a new SettingViewModel for the given context, playback and
 * behavior, then attaches the listener.
 */
package com.obbedex.bvott.playback.ui.mobile.setting

import android.content.Context
import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback

class BVOTTSettingViewFactory : SettingViewFactory {
    override fun createSettingView(
        context: Context,
        playback: BVOTTSessionPlayback,
        listener: SettingView.SettingViewListener,
        behavior: BVOTTSettingPlaybackBehavior
    ): BVOTTSettingView {
        val view = BVOTTSettingView(
            context,
            SettingViewModel(context, playback, behavior)
        )
        // The listener is assigned only after construction, so it is unset while the view's
        // constructor runs.
        view.listener = listener
        return view
    }
}
