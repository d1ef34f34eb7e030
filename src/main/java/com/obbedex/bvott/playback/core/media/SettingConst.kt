/*
 * Declares an empty internal object visible only inside this module.
 */
package com.obbedex.bvott.playback.core.media

internal object SettingConst
