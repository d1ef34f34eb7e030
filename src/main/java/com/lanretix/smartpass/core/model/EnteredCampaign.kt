/*
 * Reports a campaign entry as a success flag, a list of campaign ids and error details that may be
 * null.
 */
package com.lanretix.smartpass.core.model

data class EnteredCampaign(
    val isSuccess: Boolean,
    val campaignIds: List<Long>,
    val errors: Errors?,
) {
    data class Errors(
        val code: String,
        val message: String,
        val subcode: String?,
        val result: Result?,
    ) {
        /**
         * Both fields default to null, so Result() with no arguments is valid.
         */
        data class Result(
            val status: Int? = null,
            val message: String? = null,
        )
    }
}
