/*
 * Models a points reply for kotlinx.serialization decoding, holding pointIf, errors or both, each
 * null when its key is absent. The same ProcessResult shape appears both under pointIf and inside
 * Errors.Result, so point figures can be read from either branch. Point amounts and dates are kept
 * as strings, leaving any parsing to callers.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class PontaPointResponse(
    val pointIf: PointIf? = null,
    val errors: Errors? = null,
) {
    /**
     * code and message have no defaults, so default Json decoding fails when an errors object
     * omits either of them.
     */
    @Serializable
    data class Errors(
        val code: String,
        val message: String,
        val subcode: String? = null,
        val result: Result? = null
    ) {
        @Serializable
        data class Result(
            val pointIf: PointIf? = null,
            val processResult: PointIf.ProcessResult? = null,
            val systemException: String? = null,
            val systemExceptionDetail: SystemExceptionDetail? = null,
            val status: Int? = null
        ) {
            @Serializable
            data class SystemExceptionDetail(
                val originalExceptionClass: String? = null,
                val originalExceptionMessage: String? = null,
                val level: String? = null,
                val messageCode: String? = null,
                val message: String? = null
            )
        }
    }

    /**
     * control and cacheDatetime are nullable but have no defaults, so under default Json settings
     * their keys must be present, even when the value is null.
     */
    @Serializable
    data class PointIf(
        val control: Control?,
        val cacheDatetime: String?,
        val processResult: ProcessResult? = null
    ){
        @Serializable
        data class Control(
            val resultCd: String?
        )

        @Serializable
        data class ProcessResult(
            val useableCmnPoint: String? = null,
            val useableAuIdPoint: String? = null,
            val useableLtdPoint01: String? = null,
            val toBeInvalidPointInfoList: ToBeInvalidPointInfoList? = null,
            val tempObtnPoint: String? = null,
            val pointUseable: String? = null,
            val tempObtnPointPrss: String? = null
        ) {
            /**
             * The list defaults to empty when its key is missing, and each entry may itself be
             * null.
             */
            @Serializable
            data class ToBeInvalidPointInfoList(
                val toBeInvalidPointInfo: List<ToBeInvalidPointInfo?> = emptyList()
            ) {
                @Serializable
                data class ToBeInvalidPointInfo(
                    val toBeInvalidCmnPoint: String?,
                    val toBeInvalidAuIdPoint: String?,
                    val toBeInvalidLtdPoint01: String?,
                    val toBeInvalidDate: String?
                )
            }
        }
    }
}
