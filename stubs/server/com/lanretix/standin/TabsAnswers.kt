/*
 * Stand-in answers of the search suggestion API (Helmes /sgt): the suggestions are worked out from
 * the keyword sent (w) and the words of the data file search/words.txt that start with it; the
 * tracer id sent (tr) comes back counted up. The video content API's batch query (client/v1/batch/query)
 * answers, for each video id sent, the video of the data file client/v1/videos/<id>.json with the
 * button state "play" (ids without a file are left out). The chat agent (agent/chat {"userQuery"},
 * agent/recommendations {"contextKeyword"}) looks the words of the query up in the benefits of the
 * data file agent/benefits.json (title and keywords) and answers a text telling how many match, a
 * collection card for each match and the matches' titles as suggestions.
 */
package com.lanretix.standin

import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject

object TabsAnswers {

    fun register(server: StandInServer) {
        server.answer("sgt") { request ->
            val url = request.requestUrl!!
            val word = url.queryParameter("w").orEmpty()
            val words = server.data("search/words.txt")?.lines().orEmpty().map { it.trim() }.filter { it.isNotEmpty() }
            val limit = url.queryParameter("limit")?.toIntOrNull() ?: 10
            val suggestions = words.filter { it.startsWith(word, ignoreCase = true) }.take(limit)
            val tracer = (url.queryParameter("tr")?.toIntOrNull() ?: 0) + 1
            json(JSONObject().put("query", word).put("suggestions", JSONArray(suggestions))
                .put("tracerId", tracer.toString()).put("errorCode", 0))
        }
        server.answer("client/v1/batch/query") { request ->
            val ids = JSONObject(request.body.clone().readUtf8()).getJSONArray("video_ids")
            val items = JSONArray()
            for (i in 0 until ids.length()) {
                val id = ids.getInt(i)
                val video = server.data("client/v1/videos/$id.json") ?: continue
                items.put(JSONObject().put("video_info", JSONObject(video))
                    .put("video_button_status", JSONObject().put("video_id", id).put("button_type", "play")))
            }
            json(JSONObject().put("items", items))
        }
        server.answer("agent/chat") { request -> agentAnswer(server, JSONObject(request.body.clone().readUtf8()).optString("userQuery")) }
        server.answer("agent/recommendations") { request ->
            agentAnswer(server, JSONObject(request.body.clone().readUtf8()).optString("contextKeyword"))
        }
    }

    private fun agentAnswer(server: StandInServer, query: String): MockResponse {
        val words = query.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val benefits = JSONArray(server.data("agent/benefits.json") ?: "[]")
        val matches = (0 until benefits.length()).map { benefits.getJSONObject(it) }.filter { benefit ->
            val text = (benefit.getString("title") + " " + benefit.optString("keywords")).lowercase()
            words.any { it in text }
        }
        val items = JSONArray().put(component("text").put("text",
            if (matches.isEmpty()) "No benefits match \"$query\"." else "${matches.size} benefits match \"$query\"."))
        if (matches.isNotEmpty()) {
            val columns = JSONArray()
            matches.forEach { columns.put(JSONObject().put("id", it.getString("id")).put("title", it.getString("title"))
                .put("imageUrl", it.getString("imageUrl")).put("url", it.getString("url"))) }
            items.put(component("collection").put("columns", columns))
        }
        val suggestions = JSONArray()
        matches.forEach { suggestions.put(it.getString("title")) }
        return json(JSONObject().put("respondent", "ponta").put("items", items).put("suggestions", suggestions)
            .put("report", JSONObject.NULL).put("eval", JSONObject.NULL))
    }

    /** A UI component of the answer with every key the client reads (all but type null). */
    private fun component(type: String) = JSONObject().put("type", type).put("text", JSONObject.NULL).put("title", JSONObject.NULL)
        .put("columns", JSONObject.NULL).put("searchQueries", JSONObject.NULL).put("sources", JSONObject.NULL)

    private fun json(body: JSONObject) =
        MockResponse().addHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())
}
