/*
 * Decodes a JWE validation reply with kotlinx.serialization; every value is nullable with a null
 * default, so keys missing from the JSON become null.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ValidateJweResponse(
    val status: String?= null,
    val resultCd: String?= null,
    val auId: String?= null,
    val mdn: String?= null,
    val systemId: String?= null,
    val subscrCd: String?= null,
    val amr: Amr?= null,
    val errors: Errors?= null
) {
    /**
     * SerialName maps the snake_case JSON keys to these camelCase properties.
     */
    @Serializable
    data class Amr(
        val os: String?= null,
        @SerialName("auth_proc_kbn")
        val authProcKbn: String?= null,
        @SerialName("auth_method")
        val authMethod: String?= null,
        @SerialName("browser_auth_stat")
        val browserAuthStat: String?= null
    )

    /**
     * code and message have no defaults, so decoding fails if an errors object lacks either one.
     */
    @Serializable
    data class Errors(
        val code: String,
        val message: String,
        val subcode: String? = null,
        @SerialName("eff_kid")
        val effKid: String? = null
    )
}
