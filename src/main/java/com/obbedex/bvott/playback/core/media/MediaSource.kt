/*
 * Describes loaded media; download state defaults to false, visibility to true and auto-linking to
 * false, and it is Serializable.
 */
package com.obbedex.bvott.playback.core.media

import java.io.Serializable

open class MediaSource(
    val id: String,
    val title: String,
    val subtitle: String,
    val thumbnailUrl: String?,
    val isLive: Boolean,
    val isDownloaded: Boolean = false,
    val isVisible: Boolean = true,
    val shouldAutoLink: Boolean = false,
) : Serializable
