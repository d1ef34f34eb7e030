/*
 * Stand-in for the point service's campaign entry (Flamingo POST v1/post-entry-campaign): it
 * keeps the campaigns each server has entered; a first entry is answered with the entry (message,
 * created_at, the campaign_id sent), a second one with the already-entered error FLM-ERROR-2010,
 * subcode 409001, in the body of a 200 answer as the service gives it.
 */
package com.lanretix.standin

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject

object PontaCampaignAnswers {
    fun register(server: StandInServer) {
        val entered = HashSet<Long>()
        server.answer("v1/post-entry-campaign") { request ->
            val campaignId = JSONObject(request.body.clone().readUtf8()).getLong("campaign_id")
            val body = JSONObject().put("message", JSONObject.NULL).put("created_at", JSONObject.NULL)
                .put("campaign_id", JSONObject.NULL).put("errors", JSONObject.NULL)
            if (synchronized(entered) { entered.add(campaignId) }) {
                body.put("message", "entered").put("campaign_id", campaignId)
                    .put("created_at", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
                        .apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }.format(Date()))
            } else {
                body.put("errors", JSONObject().put("code", "FLM-ERROR-2010")
                    .put("message", "already entered").put("subcode", "409001").put("validationErrors", JSONObject.NULL))
            }
            MockResponse().addHeader("Content-Type", "application/json").setBody(body.toString())
        }
    }
}
