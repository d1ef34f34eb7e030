/*
 * Stand-in answers of the push client's provisioning server (the kpp2 library's
 * KPP2LibServerUrl, at provi/v1/lola of the stand-in server). A JSON POST
 * {"request":"provi"|"deprovi","os","App_IDs","device_token","id_token"} registers a device token
 * for an ID token or removes a registered one: {"status":"success","code":"0","message":""}. A
 * "provi" without a device token or ID token, or a "deprovi" of a token that isn't registered, is
 * refused: {"status":"failure","code":"E0001"|"E0002","message"}. Registrations live as long as the
 * server.
 */
package com.lanretix.standin

import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject

object PushAnswers {

    fun register(server: StandInServer) {
        // device token -> the ID token it was provisioned with
        val registered = ConcurrentHashMap<String, String>()

        server.answer("provi/v1/lola") { request ->
            val body = runCatching { JSONObject(request.body.clone().readUtf8()) }.getOrNull()
                ?: return@answer MockResponse().setResponseCode(400)
            val deviceToken = body.optString("device_token")
            when (body.optString("request")) {
                "provi" -> {
                    val idToken = body.optString("id_token")
                    if (deviceToken.isEmpty() || idToken.isEmpty()) {
                        answer("failure", "E0001", "device_token and id_token are required")
                    } else {
                        registered[deviceToken] = idToken
                        answer("success", "0", "")
                    }
                }
                "deprovi" ->
                    if (registered.remove(deviceToken) != null) answer("success", "0", "")
                    else answer("failure", "E0002", "device_token is not registered")
                else -> MockResponse().setResponseCode(400)
            }
        }
    }

    private fun answer(status: String, code: String, message: String) = MockResponse()
        .addHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(JSONObject().put("status", status).put("code", code).put("message", message).toString())
}
