package com.zalleto.karuta.playback.sdk

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the fields by their JSON names; data stays null when absent.
 */
data class DefaultEntity<T>(
    @SerializedName("code")
    private val code: Int,
    @SerializedName("data")
    val data: T?,
)
