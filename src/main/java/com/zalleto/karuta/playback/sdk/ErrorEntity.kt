/*
 * Gson model of an error body that may carry either one error object or a list of them.
 */
package com.zalleto.karuta.playback.sdk

import com.google.gson.annotations.SerializedName

data class ErrorEntity(
    @SerializedName("errors") private val errors: List<ErrorData>?,
    @SerializedName("error") private val error: ErrorData?
) {
    /**
     * Prefers the single error, otherwise takes the first of the list, and is null when both are
     * absent or the list is empty.
     */
    val firstError: ErrorData?
        get() = error ?: errors?.firstOrNull()
    data class ErrorData(
        @SerializedName("status") val status: String,
        @SerializedName("code") val code: String,
        @SerializedName("title") val title: String,
        @SerializedName("detail") val detail: String
    )
}
