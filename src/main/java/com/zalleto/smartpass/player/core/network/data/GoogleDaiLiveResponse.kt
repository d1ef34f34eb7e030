/*
 * Holds a live stream's required asset key and an optional API key that defaults to null.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

data class GoogleDaiLiveResponse(
    @SerializedName("api_key")
    var apiKey: String? = null,

    @SerializedName("asset_key")
    var assetKey: String,
)
