/*
 * A titled list of playlist items, marked Serializable for Java serialization.
 */
package com.obbedex.bvott.playback.sdk.model

import java.io.Serializable

data class BVOTTPlaylist(
    val title: String,
    val list: List<PlaylistItem>
): Serializable
