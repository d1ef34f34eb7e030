/*
 * Models an API reply with a nullable result plus optional errors, null when absent.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class ModPolicyAgreementResponse(
    val result: String?,
    val errors: Errors? = null
) {
    /**
     * Decoding fails if code or message is missing, while subcode may be omitted.
     */
    @Serializable
    data class Errors(
        val code: String,
        val message: String,
        val subcode: String? = null
    )
}
