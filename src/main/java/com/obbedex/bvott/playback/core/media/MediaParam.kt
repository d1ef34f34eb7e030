/*
 * Describes a media request: id, content type and remote-session flag are required, while title,
 * start second and autoplay default to null.
 */
package com.obbedex.bvott.playback.core.media

import com.obbedex.bvott.playback.sdk.model.BVOTTContentType
import java.io.Serializable

open class MediaParam(
    open val id: String,
    open val contentType: BVOTTContentType,
    open val hasRemoteSession: Boolean,
    open val title: String? = null,
    open val startPosInSec: Long? = null,
    open val autoPlay: Boolean? =null
) : Serializable
