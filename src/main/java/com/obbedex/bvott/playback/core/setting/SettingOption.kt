/*
 * Holds one choice in a setting: its value, optional label, type and selection state.
 */
package com.obbedex.bvott.playback.core.setting

import java.io.Serializable

open class SettingOption(
    val value: String,
    val label: String?,
    val type: String,
    val selected: Boolean
) : Serializable
