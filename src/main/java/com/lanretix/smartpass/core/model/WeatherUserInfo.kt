/*
 * Lists a user's devices, each pairing a device ID with a token.
 */
package com.lanretix.smartpass.core.model

data class WeatherUserInfo(
    val devices: ArrayList<Device>
) {
    data class Device(
        val deviceId: String,
        val deviceToken: String
    )
}
