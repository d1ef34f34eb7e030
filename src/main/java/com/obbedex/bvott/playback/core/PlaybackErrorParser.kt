/*
 * Declares an empty interface, generic over a domain error type.
 */
package com.obbedex.bvott.playback.core

interface PlaybackErrorParser<DomainError>
