/*
 * Describes the parse result as optional custom header and custom data maps, both null by default.
 */
package com.obbedex.bvott.playback.domain

interface ParseDrmReqHeadersUseCase {
    data class Output(
        val customHeaders: Map<String, String>? = null,
        val customData: Map<String, String>? = null
    )
}
