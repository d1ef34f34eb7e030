/*
 * Carries one integer count, decoded from a serialized API response.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class MenuCountLawsonsResponse(
    val count: Int
)
