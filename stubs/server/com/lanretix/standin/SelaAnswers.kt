/*
 * Stand-in answers of the SELa line-authentication server's API3 and of Flamingo's JWE check, for
 * the phone-line check. API1 and API2 (POST sela/api1, sela/api2) answer the run's data files like
 * any other path ({"result": n}). API3 (POST sela/api3) issues a JWE for the line the phone is on,
 * the data file sela/line.json ({"auId", "mdn", "systemId", "subscrCd"}): compact serialization,
 * "dir" with A256GCM under a key the server keeps, its claims the line's fields with iat and exp
 * (10 minutes), answered {"result": 1, "jwe"}; without that file the line is unknown:
 * {"result": 2}. POST v1/validate-jwe checks the JWE the app sends (header x-flamingo-jwe, with its
 * VTKT in x-flamingo-vtkt): one this server issued (it decrypts and its tag checks) and not expired
 * gives the line's fields with status "OK"; anything else, or no VTKT, gives errors FLM-ERROR-3001.
 */
package com.lanretix.standin

import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import okhttp3.mockwebserver.MockResponse
import org.json.JSONException
import org.json.JSONObject

object SelaAnswers {
    private const val HEADER = """{"alg":"dir","enc":"A256GCM"}"""
    private val LINE_FIELDS = listOf("auId", "mdn", "systemId", "subscrCd")

    fun register(server: StandInServer) {
        val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()

        server.answer("sela/api3") {
            val line = server.data("sela/line.json")?.let { JSONObject(it) }
                ?: return@answer json(JSONObject().put("result", 2))
            val now = System.currentTimeMillis() / 1000
            val claims = JSONObject().put("iat", now).put("exp", now + 600)
            LINE_FIELDS.forEach { claims.put(it, line.opt(it)) }
            json(JSONObject().put("result", 1).put("jwe", encrypt(key, claims.toString())))
        }

        server.answer("v1/validate-jwe") { request ->
            val claims = request.getHeader("x-flamingo-jwe")
                ?.takeIf { !request.getHeader("x-flamingo-vtkt").isNullOrEmpty() }
                ?.let { decrypt(key, it) }
                ?.takeIf { it.optLong("exp") > System.currentTimeMillis() / 1000 }
            if (claims == null) {
                json(JSONObject().put("errors", JSONObject().put("code", "FLM-ERROR-3001").put("message", "JWE not verified")))
            } else {
                json(JSONObject().put("status", "OK").also { body -> LINE_FIELDS.forEach { body.put(it, claims.opt(it)) } })
            }
        }
    }

    private fun encrypt(key: SecretKey, claims: String): String {
        val header = base64Url(HEADER.toByteArray())
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val sealed = cipher(Cipher.ENCRYPT_MODE, key, iv, header).doFinal(claims.toByteArray())
        val tagStart = sealed.size - 16
        return "$header..${base64Url(iv)}.${base64Url(sealed.copyOf(tagStart))}.${base64Url(sealed.copyOfRange(tagStart, sealed.size))}"
    }

    /** The claims of a JWE this server issued, or null. */
    private fun decrypt(key: SecretKey, jwe: String): JSONObject? {
        val parts = jwe.split('.')
        if (parts.size != 5 || parts[1].isNotEmpty()) return null
        return try {
            if (JSONObject(String(decode(parts[0]))).optString("enc") != "A256GCM") return null
            JSONObject(String(cipher(Cipher.DECRYPT_MODE, key, decode(parts[2]), parts[0]).doFinal(decode(parts[3]) + decode(parts[4]))))
        } catch (e: GeneralSecurityException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: JSONException) {
            null
        }
    }

    private fun cipher(mode: Int, key: SecretKey, iv: ByteArray, header: String) =
        Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(mode, key, GCMParameterSpec(128, iv))
            updateAAD(header.toByteArray(Charsets.US_ASCII))
        }

    private fun base64Url(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun decode(text: String) = Base64.getUrlDecoder().decode(text)

    private fun json(body: JSONObject) = MockResponse().addHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())
}
