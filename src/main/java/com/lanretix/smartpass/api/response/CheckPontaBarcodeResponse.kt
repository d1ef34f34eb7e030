/*
 * Describes the JSON body returned when checking whether a Ponta barcode may be displayed, decoded
 * with kotlinx.serialization. Every top-level property defaults to null, so absent keys decode
 * without error. Failure details nest as Errors, then Result, then a list of Error.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Pontaバーコード表示可否確認 APIレスポンス
 */

@Serializable
data class CheckPontaBarcodeResponse(

    /** Ponta会員かを判定 */
    @SerialName("ponta_relation")
    val pontaRelation: Boolean? = null,

    /** Ponta ID */
    @SerialName("ponta_id")
    val pontaId: String? = null,

    /** Pontaバーコード表示対象会員かを判定 */
    @SerialName("is_barcode_display")
    val isBarcodeDisplay: Boolean? = null,


    @SerialName("server_datetime")
    val serverDatetime: String? = null,

    /** HTTPステータスコード */
    @SerialName("http_res_code")
    val httpResCode: Int? = null,

    /** エラーコード補足 */
    @SerialName("result_code")
    val resultCode: String? = null,

    /** メッセージコード */
    @SerialName("message_code")
    val messageCode: String? = null,

    /** メッセージ */
    @SerialName("message")
    val message: String? = null,

    /** リンクURL */
    @SerialName("link_url")
    val linkUrl: String? = null,

    @SerialName("errors")
    val errors: Errors? = null,

    ) {

    /**
     * Unlike the outer fields, code and message have no defaults, so an errors object lacking
     * either key fails to decode.
     */
    @Serializable
    data class Errors(
        @SerialName("code")
        val code: String,

        @SerialName("message")
        val message: String,

        @SerialName("subcode")
        val subcode: String? = null,

        @SerialName("result")
        val result: Result? = null
    ) {
        /**
         * A missing errors key yields an empty list rather than null.
         */
        @Serializable
        data class Result(
            @SerialName("status")
            val status: Int? = null,

            @SerialName("errors")
            val errors: List<Error> = emptyList(),

            @SerialName("http_res_code")
            val httpResCode: Int? = null
        ) {
            /**
             * Its key errCode is camelCase, unlike the snake_case keys used elsewhere.
             */
            @Serializable
            data class Error(
                @SerialName("errCode")
                val errCode: String? = null,

                @SerialName("message")
                val message: String? = null
            )
        }
    }
}
