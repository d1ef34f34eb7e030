/*
 * Serializable error shape holding an optional error with code and message.
 */
package com.lanretix.pass.launcher.http.video

import kotlinx.serialization.Serializable

@Serializable
sealed interface TelasaError {
    val error: Error?

    @Serializable
    data class Error(val code: Int? = null, val message: String? = null)
}
