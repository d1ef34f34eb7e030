/*
 * Single-method factory that returns a BVOTTSettingView for a context, playback session, listener
 * and behavior.
 */
package com.obbedex.bvott.playback.ui.mobile.setting

import android.content.Context
import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback

interface SettingViewFactory {
    fun createSettingView(context: Context, playback: BVOTTSessionPlayback, listener: SettingView.SettingViewListener, behavior: BVOTTSettingPlaybackBehavior): BVOTTSettingView
}
