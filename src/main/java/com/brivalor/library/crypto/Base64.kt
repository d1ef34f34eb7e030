package com.brivalor.library.crypto

/**
 * Base64 text of request payloads: standard alphabet with padding, on one line.
 */
object Base64 {
    @JvmStatic
    fun encodeString(bytes: ByteArray): String = java.util.Base64.getEncoder().encodeToString(bytes)

    @JvmStatic
    fun decode(text: String): ByteArray = java.util.Base64.getDecoder().decode(text.trim())
}
