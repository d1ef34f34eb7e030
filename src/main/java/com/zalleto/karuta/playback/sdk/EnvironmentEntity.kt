/*
 * Gson-mapped environment record whose endpoint stays a raw JsonElement, so its shape is left to
 * the reader.
 */
package com.zalleto.karuta.playback.sdk

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class EnvironmentEntity(
    @SerializedName("name")
    val name: String,
    @SerializedName("env")
    val env: String,
    @SerializedName("endpoint")
    val endpoint: JsonElement
)
