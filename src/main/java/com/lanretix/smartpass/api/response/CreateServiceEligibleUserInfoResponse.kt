/*
 * Decodes a service-eligibility creation result whose fields and error entries may be null; each
 * error entry needs both a code and a message.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class CreateServiceEligibleUserInfoResponse(
    val resultCode: Int?,
    val serviceEligibleDate: String?,
    val errors: List<Errors?>?,
) {
    @Serializable
    data class Errors(val code: String, val message: String)
}
