/*
 * Holds one shared Gson instance for callers to reuse.
 */
package com.normetor.player.playback.internal.common.util

import com.google.gson.Gson

internal object JsonUtil {
    val gson = Gson()
}
