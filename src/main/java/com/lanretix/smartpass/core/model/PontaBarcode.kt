/*
 * Immutable barcode result: two required flags, nullable fields that may each be absent, and
 * optional error details nested from Errors through Result down to a list of Error entries.
 */
package com.lanretix.smartpass.core.model

data class PontaBarcode(
    val pontaRelation: Boolean,
    val pontaId: String?,
    val httpResCode: Int?,
    val resultCode: String?,
    val messageCode: String?,
    val isBarcodeDisplay: Boolean,
    val message: String?,
    val linkUrl: String?,
    val serverDatetime: String?,
    val errors: Errors? = null,
    val httpStatusCode: Int? = null
) {

    data class Errors(
        val code: String,
        val message: String,
        val subcode: String?,
        val result: Result?
    ) {
        /**
         * Every field has a default, so a Result can be built with no arguments, giving an empty
         * error list and null status.
         */
        data class Result(
            val status: Int? = null,
            val errors: List<Error> = emptyList(),
            val httpResCode: Int? = null
        ) {
            data class Error(
                val errCode: String? = null,
                val message: String? = null
            )
        }
    }
}
