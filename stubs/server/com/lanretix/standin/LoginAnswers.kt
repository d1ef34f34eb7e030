/*
 * Stand-in answers of the au ID sign-in server (the OIDC server the login SDK talks to). The
 * authorization page (cca?ID=OIDCAcpt) signs in the account of the data file lola/account.json
 * ({"id", "expires_in"}; the au ID signed in in the browser): it issues a code for the request's
 * client, redirect URI and PKCE challenge and redirects to redirect_uri with the code and state.
 * Without that file the sign-in is refused: the redirect carries error=access_denied. The token
 * endpoint (POST form) exchanges a code it issued (client, redirect URI and S256 of code_verifier
 * checked) or a refresh token it issued (used once) for new tokens; anything else is refused with
 * 400 {"error":"invalid_grant","error_code":"HNY30001"}. Codes and tokens live as long as the server.
 * latest_version.json answers the library's connection check.
 */
package com.lanretix.standin

import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject

object LoginAnswers {

    private class Grant(val clientId: String, val redirectUri: String, val challenge: String, val nonce: String?, val account: JSONObject)

    fun register(server: StandInServer) {
        val codes = ConcurrentHashMap<String, Grant>()
        val refreshTokens = ConcurrentHashMap<String, Pair<String, JSONObject>>()

        server.answer("latest_version\\.json") { request ->
            // The library only probes it with HEAD: an answer without a body.
            if (request.method == "HEAD") MockResponse() else json(200, JSONObject().put("version", "05.00.01"))
        }

        server.answer("cca") { request ->
            val url = request.requestUrl!!
            val redirectUri = url.queryParameter("redirect_uri")
            val state = url.queryParameter("state")
            val challenge = url.queryParameter("code_challenge")
            if (url.queryParameter("response_type") != "code" || redirectUri.isNullOrEmpty() || state.isNullOrEmpty() ||
                challenge.isNullOrEmpty() || url.queryParameter("code_challenge_method") != "S256"
            ) {
                return@answer MockResponse().setResponseCode(400)
            }
            val account = server.data("lola/account.json")?.let { JSONObject(it) }
            val query = if (account == null) {
                "error=access_denied&error_description=" + encode("sign-in refused")
            } else {
                val code = UUID.randomUUID().toString()
                codes[code] = Grant(url.queryParameter("client_id").orEmpty(), redirectUri, challenge, url.queryParameter("nonce"), account)
                "code=$code"
            }
            MockResponse().setResponseCode(302)
                .addHeader("Location", redirectUri + (if ('?' in redirectUri) "&" else "?") + query + "&state=" + encode(state))
        }

        server.answer("token") { request ->
            val form = request.body.clone().readUtf8().split('&').filter { '=' in it }.associate {
                val (key, value) = it.split('=', limit = 2)
                decode(key) to decode(value)
            }
            val clientId = form["client_id"].orEmpty()
            when (form["grant_type"]) {
                "authorization_code" -> {
                    val grant = codes.remove(form["code"].orEmpty())
                    if (grant == null || grant.clientId != clientId || grant.redirectUri != form["redirect_uri"] ||
                        grant.challenge != s256(form["code_verifier"].orEmpty())
                    ) {
                        refused()
                    } else {
                        issue(server, refreshTokens, clientId, grant.account, grant.nonce)
                    }
                }
                "refresh_token" -> {
                    val (owner, account) = refreshTokens.remove(form["refresh_token"].orEmpty()) ?: return@answer refused()
                    if (owner != clientId) refused() else issue(server, refreshTokens, clientId, account, null)
                }
                else -> json(400, JSONObject().put("error", "unsupported_grant_type").put("error_code", "HNY30002"))
            }
        }
    }

    private fun issue(
        server: StandInServer,
        refreshTokens: MutableMap<String, Pair<String, JSONObject>>,
        clientId: String,
        account: JSONObject,
        nonce: String?,
    ): MockResponse {
        val now = System.currentTimeMillis() / 1000
        val expiresIn = account.optLong("expires_in", 3600)
        val refreshToken = UUID.randomUUID().toString()
        refreshTokens[refreshToken] = clientId to account
        val claims = JSONObject().put("iss", server.baseUrl).put("sub", account.getString("id")).put("aud", clientId)
            .put("iat", now).put("exp", now + expiresIn)
        if (nonce != null) claims.put("nonce", nonce)
        val idToken = base64Url(JSONObject().put("alg", "none").toString()) + "." + base64Url(claims.toString()) + "."
        val bravovelToken = UUID.randomUUID().toString()
        return json(200, JSONObject().put("access_token", UUID.randomUUID().toString()).put("token_type", "Bearer")
            .put("expires_in", expiresIn).put("id_token", idToken).put("refresh_token", refreshToken)
            .put("bravovel_token", bravovelToken).put("bravovel_url", server.baseUrl + "bravovel/login?token=$bravovelToken"))
    }

    private fun refused() = json(400, JSONObject().put("error", "invalid_grant").put("error_code", "HNY30001"))

    private fun s256(verifier: String) =
        base64Url(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.ISO_8859_1)))

    private fun base64Url(text: String) = base64Url(text.toByteArray())

    private fun base64Url(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    private fun decode(value: String) = URLDecoder.decode(value, "UTF-8")

    private fun json(status: Int, body: JSONObject) = MockResponse().setResponseCode(status)
        .addHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())
}
