/*
 * Exposes a constant Int of 0 as a static field for Java callers.
 */
package com.zalleto.karuta.playback.utils

object SystemBarUtils {
    @JvmField
    val value: Int = 0
}
