/*
 * Groups optional VOD and live settings; each defaults to null, so either may be absent.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

data class GoogleDaiResponse(
    @SerializedName("vod")
    var vod: GoogleDaiVodResponse? = null,

    @SerializedName("live")
    var live: GoogleDaiLiveResponse? = null,
)
