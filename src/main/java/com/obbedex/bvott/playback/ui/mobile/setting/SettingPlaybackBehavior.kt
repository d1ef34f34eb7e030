package com.obbedex.bvott.playback.ui.mobile.setting

/**
 * Behaviors of Playback related to Setting.
 */
interface SettingPlaybackBehavior
