/*
 * Base for settings entries, identified only by an id and serializable.
 */
package com.obbedex.bvott.playback.core.setting

import java.io.Serializable

open class SettingItem(open val id: String) : Serializable
