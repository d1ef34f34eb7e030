/*
 * Decodes a reply with an access token, expiry, sockets auth header and user id from snake_case
 * JSON keys using kotlinx.serialization. Any absent key leaves its field null, and an error
 * arrives through the error field that TelasaError requires.
 */
package com.lanretix.pass.launcher.http.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExchangeToken(
    @SerialName("expires_at")
    val expiresAt: Int? = null,
    @SerialName("access_token")
    val accessToken: String? = null,
    @SerialName("sockets_auth_header")
    val socketsAuthHeader: String? = null,
    @SerialName("user_id")
    val userId: Int? = null,
    override val error: TelasaError.Error? = null,
) : TelasaError
