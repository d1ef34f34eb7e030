/*
 * Holds coordinates with an availability flag; DEFAULT marks them unavailable but still supplies
 * fixed latitude and longitude.
 */
package com.lanretix.smartpass.core.model

data class GeolocationCoordinates(
    val isAvailable: Boolean,
    val latitude: Double,
    val longitude: Double,
) {
    companion object {
        val DEFAULT = GeolocationCoordinates(isAvailable = false, latitude = 35.6940438, longitude = 139.7534466)
    }
}
