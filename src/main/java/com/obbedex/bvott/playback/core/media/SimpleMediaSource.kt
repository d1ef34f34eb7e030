/*
 * Holds a media id, title and optional subtitle; unlike MediaSource, it is not Serializable.
 */
package com.obbedex.bvott.playback.core.media

open class SimpleMediaSource(
    val id: String,
    val title: String,
    val subtitle: String?
)
