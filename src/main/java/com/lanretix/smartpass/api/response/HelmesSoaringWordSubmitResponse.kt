package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

/**
 * Result of reporting an accepted soaring word. errorCode 0 means success.
 */
@Serializable
data class HelmesSoaringWordSubmitResponse(
    val errorCode: Int,
    val errorMessage: String = "",
)
