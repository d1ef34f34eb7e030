/*
 * Stand-in for the payment service's top-screen inquiry (POST form v1/au_pay_top_screen_inquiry):
 * a request without an auth token (form field vtkt empty) is refused with X-API-STATUS E2001;
 * one with a token gets the run's data file (POST/v1/au_pay_top_screen_inquiry.json) with
 * X-API-STATUS S0000.
 */
package com.lanretix.standin

import java.net.URLDecoder
import okhttp3.mockwebserver.MockResponse

object PayAnswers {
    fun register(server: StandInServer) {
        server.answer("v1/au_pay_top_screen_inquiry") { request ->
            val form = request.body.clone().readUtf8().split('&').filter { '=' in it }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val data = server.data("POST/v1/au_pay_top_screen_inquiry.json")
            when {
                form["vtkt"].isNullOrEmpty() -> MockResponse().addHeader("X-API-STATUS", "E2001").setBody("{}")
                data == null -> MockResponse().setResponseCode(404)
                else -> MockResponse().addHeader("X-API-STATUS", "S0000")
                    .addHeader("Content-Type", "application/json").setBody(data)
            }
        }
    }
}
