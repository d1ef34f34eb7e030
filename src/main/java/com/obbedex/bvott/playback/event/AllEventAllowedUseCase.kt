/*
 * Implements the event-allowance marker interface with an empty body.
 */
package com.obbedex.bvott.playback.event

internal class AllEventAllowedUseCase : CheckEventAllowedUseCase {
}
