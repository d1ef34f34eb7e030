/*
 * Gson-mapped status and checksum; every field has a default, so the class can also be built with
 * no arguments.
 */
package com.zalleto.karuta.playback.sdk

import com.google.gson.annotations.SerializedName

data class MeteringLogEntity(
    @SerializedName(value = "status") val status: Int = 0,
    @SerializedName(value = "checksum") val checksum: String = "",
)
