/*
 * Holds decoded content entries; contents has no default, so decoding requires it.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class TagResponse(
    val contents: List<ContentsResponse>
)
