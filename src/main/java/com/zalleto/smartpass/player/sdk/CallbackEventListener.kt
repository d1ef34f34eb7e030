/*
 * Receives each non-null cast callback event that BVOTTCast relays.
 */
package com.zalleto.smartpass.player.sdk

import com.obbedex.bvott.playback.core.event.Event

fun interface CallbackEventListener {

    fun onEvent(event: Event)
}
