/*
 * Formats a number, cut to one byte, as two lowercase hex digits.
 */
package com.zalleto.karuta.playback.sdk

internal object ByteHexFormatter : (Number) -> String {
    override fun invoke(byte: Number): String = "%02x".format(byte.toByte())
}
