package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reads the JSON keys "addr" and "zip" into renamed properties; either value may be null.
 */
@Serializable
data class UserAreaResponse(
    @SerialName("addr")
    val address: String?,
    @SerialName("zip")
    val zipCode: String?
) {
    // The string form uses the serialized field names.
    override fun toString(): String = "UserAreaResponse(addr=$address, zip=$zipCode)"
}
