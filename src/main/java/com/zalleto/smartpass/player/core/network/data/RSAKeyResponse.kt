/*
 * Wraps the single key string returned in a Gson-parsed reply.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

data class RSAKeyResponse (
    @SerializedName("key") val key: String,
)
