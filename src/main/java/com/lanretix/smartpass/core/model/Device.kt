package com.lanretix.smartpass.core.model

/**
 * The device settings the server keeps for this install.
 */
data class Device(
    val isLocationPermissionAsked: Boolean,
)
