/*
 * Gson model of the heartbeat post reply, holding its event_id.
 */
package com.normetor.player.analytics.data.remote.model.response

import com.google.gson.annotations.SerializedName

data class HeartBeatResponse(
    @SerializedName("event_id") val eventId: String,
)
