/*
 * Open, empty SettingPlaybackBehavior that setting views receive and subclasses may extend.
 */
package com.obbedex.bvott.playback.ui.mobile.setting

open class BVOTTSettingPlaybackBehavior : SettingPlaybackBehavior {
    companion object
}
