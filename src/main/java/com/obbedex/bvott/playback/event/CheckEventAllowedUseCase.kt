package com.obbedex.bvott.playback.event

/**
 * Marks a use case that decides which callback events may be sent.
 */
internal interface CheckEventAllowedUseCase
