/*
 * Gson-serialized body that pairs a report id and device id with log entries, using snake_case
 * JSON keys.
 */
package com.zalleto.karuta.playback.sdk

import com.google.gson.annotations.SerializedName

data class UploadDebugLogEntity(
    @SerializedName("report_id") val reportID: String,
    @SerializedName("device_id") val deviceID: String,
    @SerializedName("logs") val logs: ArrayList<LogEntryWithMember>
)
