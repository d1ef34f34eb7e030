/*
 * Decodes two required boolean device flags, android and junior, from JSON.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class DevicePropertiesResponse(
    val android: Boolean,
    val junior: Boolean,
)
