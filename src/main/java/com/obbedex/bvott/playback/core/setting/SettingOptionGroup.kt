/*
 * Groups selectable options under a setting id and type string, serializable together with its
 * option list.
 */
package com.obbedex.bvott.playback.core.setting

import java.io.Serializable
import java.util.ArrayList

open class SettingOptionGroup(
    override val id: String,
    val type: String,
    val options: ArrayList<SettingOption>
) : SettingItem(id), Serializable
