/*
 * Implements the event-allowance marker with a fixed list of permitted callback event names.
 */
package com.obbedex.bvott.playback.event

import com.obbedex.bvott.playback.core.event.CallbackEvent

internal class BVOTTEventAllowedUseCase : CheckEventAllowedUseCase {
    /**
     * Built once per instance and holds only the OpSkip event name.
     */
    val allowedEvents: List<String> =
        listOf(
            CallbackEvent.OpSkip.eventName,
        )
}
