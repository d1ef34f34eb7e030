/*
 * Models a JWE validation outcome as an isSuccess flag plus a nullable Result with identity and
 * auth-method details and a nullable Errors.
 */
package com.lanretix.smartpass.core.model

data class ValidateJwe(
    val isSuccess: Boolean,
    val result: Result?,
    val errors: Errors?,
) {
    /**
     * Every field defaults to null, so a Result can be built from a partial payload.
     */
    data class Result(
        val status: String? = null,
        val resultCd: String? = null,
        val auId: String? = null,
        val mdn: String? = null,
        val systemId: String? = null,
        val subscrCd: String? = null,
        val amr: Amr? = null
    ) {
        data class Amr(
            val os: String? = null,
            val authProcKbn: String? = null,
            val authMethod: String? = null,
            val browserAuthStat: String? = null
        )
    }

    /**
     * code and message are required, while subcode and effKid may be null.
     */
    data class Errors(
        val code: String,
        val message: String,
        val subcode: String?,
        val effKid: String?,
    )
}
