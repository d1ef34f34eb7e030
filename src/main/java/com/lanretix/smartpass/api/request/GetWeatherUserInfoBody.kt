/*
 * Serializable request body holding a single non-null vtkt under its property name.
 */
package com.lanretix.smartpass.api.request

import kotlinx.serialization.Serializable

@Serializable
data class GetWeatherUserInfoBody(
    val vtkt: String,
)
