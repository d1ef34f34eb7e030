/*
 * Holds the list of sources from a session-info reply; the property is reassignable.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

data class GetSessionInfoResponse(
    @SerializedName("sources")
    var sources: List<SourceResponse>,
)
