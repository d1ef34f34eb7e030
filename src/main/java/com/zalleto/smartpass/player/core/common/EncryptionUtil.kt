package com.zalleto.smartpass.player.core.common

import java.io.Closeable
import java.io.IOException

/**
 * Hex encoding and quiet stream closing for the play-log encryption.
 */
object EncryptionUtil {
    /**
     * Lower-case hex, two digits a byte: {0x0a, 0xff} gives "0aff".
     */
    @JvmStatic
    fun toHexString(bytes: ByteArray): String {
        val builder = StringBuilder(bytes.size * 2)
        bytes.forEach { builder.append(String.format("%02x", it.toInt() and 0xff)) }
        return builder.toString()
    }

    /**
     * Closes [stream] if there is one; a failure to close is logged, not thrown.
     */
    @JvmStatic
    fun closeStream(stream: Closeable?) {
        try {
            stream?.close()
        } catch (e: IOException) {
            BVOTTPlayerLog.log("EncryptionUtil", e.toString())
        }
    }
}
