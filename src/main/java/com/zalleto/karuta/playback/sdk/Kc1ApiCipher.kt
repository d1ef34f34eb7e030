/*
 * Decrypts payloads with the KC1 cipher from Crypto. When no cipher is available, or doFinal
 * rejects the block size or the padding, it returns the input bytes unchanged, and it logs those
 * two failures through the logger it gets from Koin. passThrough always returns its input and is
 * open to overriding.
 */
package com.zalleto.karuta.playback.sdk

import android.util.Log
import com.brivalor.library.crypto.Crypto
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import org.koin.java.KoinJavaComponent

internal open class Kc1ApiCipher {

    private val logger: KarutaLogger = KoinJavaComponent.get(KarutaLogger::class.java)

    fun decrypt(payload: ByteArray?): ByteArray? {
        val cipher = Crypto.getKC1Cipher()
        if (cipher != null) {
            try {
                return cipher.doFinal(payload)
            } catch (e: IllegalBlockSizeException) {
                logger.error("KC1ApiCipher", Log.getStackTraceString(e))
                return payload
            } catch (e: BadPaddingException) {
                logger.error("KC1ApiCipher", Log.getStackTraceString(e))
                return payload
            }
        }
        return payload
    }

    open fun passThrough(payload: ByteArray?): ByteArray? {
        return payload
    }
}
