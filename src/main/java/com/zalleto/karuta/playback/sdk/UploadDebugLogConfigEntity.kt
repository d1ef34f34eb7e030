/*
 * Gson model whose properties map to snake_case JSON keys through @SerializedName, so renaming a
 * property does not change parsing.
 */
package com.zalleto.karuta.playback.sdk

import com.google.gson.annotations.SerializedName

data class UploadDebugLogConfigEntity(
    @SerializedName("report_enabled")
    val reportEnabled: Boolean,
    @SerializedName("report_id")
    val reportId: String,
    @SerializedName("report_logs_before")
    val reportLogsBefore: Long
)
