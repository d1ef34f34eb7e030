/*
 * Helpers for track storage: one makes sure a track folder exists under the app's files directory
 * and returns its path ending in a separator, and the other hashes text to a hex MD5 string.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object TrackFileUtils : KoinComponent {

    private val logProvider: KarutaLogger by inject()

    @JvmStatic
    fun getTrackDirectory(context: Context): String {
        val dir = File(context.filesDir.absolutePath + File.separator + "track")
        if (!dir.exists()) {
            dir.mkdir()
        }
        return context.filesDir.absolutePath + File.separator + "track" + File.separator
    }

    @JvmStatic
    fun md5(input: String): String? {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            val bytes = digest.digest(input.toByteArray(Charsets.UTF_8))
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0f prints as 31
            // hex digits, and the loop pads it back to 32.
            var hex = BigInteger(1, bytes).toString(16)
            while (hex.length < 32) {
                hex = "0$hex"
            }
            hex
        } catch (e: NoSuchAlgorithmException) {
            logProvider.log("Karuta", e.toString())
            null
        }
    }
}
