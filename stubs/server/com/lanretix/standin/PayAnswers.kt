/*
 * Stand-in for the payment service's API (POST form v1/<api>). Every request without an auth token
 * (form field vtkt empty) is refused with X-API-STATUS E2001. With a token:
 * - au_pay_top_screen_inquiry, agreements, auto_charge_use_inquiry, get_qr_finish,
 *   get_gacha_animation answer the run's data file (POST/v1/<api>.json) with X-API-STATUS S0000;
 * - read_qr_code looks the scanned code (qrCd) up among the stores of the data file
 *   POST/v1/read_qr_code.json ({"<code>": {store fields}}): a known code gets its store with
 *   results true, a process number made from the code and the code itself as the one-time code;
 *   an unknown code gets results false;
 * - qr_pay settles the code it is sent (onetmQrCd) for the amount it is sent (payAmt): the store
 *   of that code, the amount echoed, a voucher number and the time of payment; an amount above the
 *   balance of the top-screen data file is refused (resultCd "E001" with a message).
 */
package com.lanretix.standin

import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject

object PayAnswers {
    fun register(server: StandInServer) {
        server.answer("v1/(au_pay_top_screen_inquiry|agreements|auto_charge_use_inquiry|get_qr_finish|get_gacha_animation)") { request ->
            val data = server.data("POST" + request.requestUrl!!.encodedPath + ".json")
            when {
                form(request)["vtkt"].isNullOrEmpty() -> refused()
                data == null -> MockResponse().setResponseCode(404)
                else -> ok(data)
            }
        }
        server.answer("v1/read_qr_code") { request ->
            val form = form(request)
            val code = form["qrCd"].orEmpty()
            val store = stores(server)?.optJSONObject(code)
            when {
                form["vtkt"].isNullOrEmpty() -> refused()
                store == null -> ok(JSONObject().put("results", false).toString())
                else -> ok(JSONObject(store.toString()).put("results", true)
                    .put("procNo", "R" + Integer.toHexString(code.hashCode())).put("oneTimeCode", code).toString())
            }
        }
        server.answer("v1/qr_pay") { request ->
            val form = form(request)
            val store = stores(server)?.optJSONObject(form["onetmQrCd"].orEmpty())
            val amount = form["payAmt"]?.toLongOrNull()
            val balance = server.data("POST/v1/au_pay_top_screen_inquiry.json")
                ?.let { JSONObject(it).optJSONObject("balanceif")?.optLong("displayBalance") } ?: 0L
            val now = Date()
            when {
                form["vtkt"].isNullOrEmpty() -> refused()
                store == null || amount == null -> ok(JSONObject().put("httpResCd", "400").toString())
                amount > balance -> ok(JSONObject().put("httpResCd", "200").put("resultCd", "E001")
                    .put("payErrMsg", "残高が不足しているため、お支払いできませんでした。").toString())
                else -> ok(JSONObject().put("httpResCd", "200").put("resultCd", "0000")
                    .put("storeName", store.optString("storeName")).put("merchantName", store.optString("merchantName"))
                    .put("payAmt", amount.toString()).put("paymntAmt", amount.toString())
                    .put("voucherNo", "V" + now.time % 100000000).put("tranId", "T" + now.time)
                    .put("payDtime", SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN)
                        .apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }.format(now))
                    .toString())
            }
        }
    }

    private fun form(request: RecordedRequest): Map<String, String> =
        request.body.clone().readUtf8().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun stores(server: StandInServer): JSONObject? = server.data("POST/v1/read_qr_code.json")?.let { JSONObject(it) }

    private fun refused() = MockResponse().addHeader("X-API-STATUS", "E2001").setBody("{}")

    private fun ok(body: String) = MockResponse().addHeader("X-API-STATUS", "S0000")
        .addHeader("Content-Type", "application/json").setBody(body)
}
