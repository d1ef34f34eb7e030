/*
 * Decodes two integer status codes, whose JSON keys must match the camelCase property names.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class BbcContractAttribute(
    val bbcContractStatus: Int,
    val stbContractStatus: Int,
)
