/*
 * Serializable payload with a single flag that reports whether this is the user's first launch.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class UserStatusResponse(
    val isFirstLaunch: Boolean,
)
