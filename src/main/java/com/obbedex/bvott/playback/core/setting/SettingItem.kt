package com.obbedex.bvott.playback.core.setting

/**
 * Base for SettingOptionGroup and SettingSwitch; both override id with their own property.
 */
open class SettingItem(open val id: String)
