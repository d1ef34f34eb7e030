/*
 * A cast source referenced by content id, with an optional license id and media source; the
 * content id also becomes the base id.
 */
package com.obbedex.bvott.cast.core.model

import java.io.Serializable

data class IDCastSource(
    val contentId: String,
    val licenseId: String? = null,
    val mediaSource: String? = null
) : BVOTTCastSource(contentId), Serializable {

    /**
     * Only contentId is required; optional fields that are never set stay null in the built
     * source.
     */
    class Builder(val contentId: String) {
        private var licenseId: String? = null
        private var mediaSource: String? = null

        fun licenseId(licenseId: String) = apply { this.licenseId = licenseId }
        fun mediaSource(mediaSource: String) = apply { this.mediaSource = mediaSource }

        fun build() = IDCastSource(contentId, licenseId, mediaSource)
    }
}
