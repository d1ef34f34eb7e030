/*
 * Represents an on/off setting by id and type, with its current enabled state.
 */
package com.obbedex.bvott.playback.core.setting

import java.io.Serializable

class SettingSwitch(
    override val id: String,
    val type: String,
    val enabled: Boolean
) : SettingItem(id), Serializable
