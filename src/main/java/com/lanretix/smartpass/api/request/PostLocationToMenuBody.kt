/*
 * Serializable request body holding latitude and longitude as strings, not numbers.
 */
package com.lanretix.smartpass.api.request

import kotlinx.serialization.Serializable

@Serializable
data class PostLocationToMenuBody(
    val latitude: String,
    val longitude: String,
)
