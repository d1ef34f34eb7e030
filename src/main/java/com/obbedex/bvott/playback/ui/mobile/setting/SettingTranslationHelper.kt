package com.obbedex.bvott.playback.ui.mobile.setting

/**
 * Interface to provide setting label translation
 */
interface SettingTranslationHelper
