/*
 * A cast source given by a manifest URL, which also serves as its base id.
 */
package com.obbedex.bvott.cast.core.model

import java.io.Serializable

data class ManifestCastSource(
    val manifestUrl: String
) : BVOTTCastSource(manifestUrl), Serializable {

    class Builder(val manifestUrl: String) {
        fun build() = ManifestCastSource(manifestUrl)
    }
}
