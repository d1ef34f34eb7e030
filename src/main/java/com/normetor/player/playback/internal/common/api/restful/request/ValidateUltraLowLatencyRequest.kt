/*
 * Gson request body for a manifest path; protocol defaults to PROTOCOL_DASH when omitted.
 */
package com.normetor.player.playback.internal.common.api.restful.request

import com.google.gson.annotations.SerializedName

internal data class ValidateUltraLowLatencyRequest(
    @SerializedName("path") val path: String,
    @SerializedName("protocol") val protocol: String = "PROTOCOL_DASH",
)
