/*
 * Models an error body whose code and message sit under an "error" key.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

data class ApiErrorResponse(
    @SerializedName("error")
    val error: ErrorResponse,
)
