package com.obbedex.bvott.playback.event

/**
 * Sealed, so every implementation must live in this module and package.
 */
internal sealed interface CheckEventAllowedUseCase
