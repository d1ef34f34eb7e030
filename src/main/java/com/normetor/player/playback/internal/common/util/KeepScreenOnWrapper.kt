/*
 * Wraps a keep-screen-on callback so it passes as one object.
 */
package com.normetor.player.playback.internal.common.util

internal class KeepScreenOnWrapper(
    val setKeepScreenOn: (Boolean) -> Unit,
)
