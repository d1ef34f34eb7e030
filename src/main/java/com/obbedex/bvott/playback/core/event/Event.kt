/*
 * Holds one named event with a map from string keys to values.
 */
package com.obbedex.bvott.playback.core.event

data class Event(
    val eventName: String,
    val properties: Map<String, Any>,
)
