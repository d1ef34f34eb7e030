/*
 * Registers the class name of KKDRMCipher under Cipher.KKDRM. Once this provider is installed or
 * passed to Cipher.getInstance, the engine is built by reflection through its public no-argument
 * constructor. Each init wraps the key's encoded bytes in a new KKDRM crypter, updates pass byte
 * ranges straight to it, and doFinal is one more update that keeps it. Only mode NONE and
 * NoPadding are accepted, as in KKDRM/NONE/NoPadding.
 */
package com.brivalor.library.crypto

import java.security.AlgorithmParameters
import java.security.Key
import java.security.Provider
import java.security.SecureRandom
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.CipherSpi
import javax.crypto.NoSuchPaddingException

/**
 * Security provider that offers the KKDRM track cipher through javax.crypto.Cipher, so a track
 * download can be decrypted with Cipher.update as it streams in.
 */
class KKProvider : Provider(NAME, 1.0, "KKDRM track cipher") {

    init {
        // The value is the binary name ending in KKProvider$KKDRMCipher, so moving or renaming the
        // class needs this entry to follow.
        put("Cipher.$ALGORITHM", KKDRMCipher::class.java.name)
    }

    /**
     * Cipher engine over the native KKDRM stream crypter. The key's encoded bytes are the track
     * key; encryption and decryption are the same stream operation.
     */
    class KKDRMCipher : CipherSpi() {
        private var crypter: KKDRM? = null

        override fun engineSetMode(mode: String?) {
            // A null mode or NONE in any case passes. CBC or any other named mode makes
            // getInstance fail with NoSuchAlgorithmException, and padding is checked the same way
            // below.
            if (mode != null && !mode.equals("NONE", ignoreCase = true)) {
                throw java.security.NoSuchAlgorithmException("Mode $mode is not supported")
            }
        }

        override fun engineSetPadding(padding: String?) {
            if (padding != null && !padding.equals("NoPadding", ignoreCase = true)) {
                throw NoSuchPaddingException("Padding $padding is not supported")
            }
        }

        /**
         * 0 tells Cipher there are no blocks to buffer, and the output length always equals the
         * input length.
         */
        override fun engineGetBlockSize(): Int = 0

        override fun engineGetOutputSize(inputLen: Int): Int = inputLen

        override fun engineGetIV(): ByteArray? = null

        override fun engineGetParameters(): AlgorithmParameters? = null

        override fun engineInit(opmode: Int, key: Key, random: SecureRandom?) {
            // opmode and random are not read, so encrypt and decrypt init the same way.
            crypter = KKDRM(key.encoded)
        }

        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameterSpec?, random: SecureRandom?) {
            engineInit(opmode, key, random)
        }

        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameters?, random: SecureRandom?) {
            engineInit(opmode, key, random)
        }

        override fun engineUpdate(input: ByteArray, inputOffset: Int, inputLen: Int): ByteArray {
            val output = ByteArray(inputLen)
            engineUpdate(input, inputOffset, inputLen, output, 0)
            return output
        }

        override fun engineUpdate(
            input: ByteArray,
            inputOffset: Int,
            inputLen: Int,
            output: ByteArray,
            outputOffset: Int
        ): Int {
            // Before any init this throws IllegalStateException. After init the whole range goes
            // to the crypter and inputLen is reported as written.
            val active = crypter ?: throw IllegalStateException("Cipher not initialized")
            active.crypt(input, inputOffset, output, outputOffset, inputLen)
            return inputLen
        }

        override fun engineDoFinal(input: ByteArray?, inputOffset: Int, inputLen: Int): ByteArray =
            if (input == null) ByteArray(0) else engineUpdate(input, inputOffset, inputLen)

        override fun engineDoFinal(
            input: ByteArray?,
            inputOffset: Int,
            inputLen: Int,
            output: ByteArray,
            outputOffset: Int
        ): Int = if (input == null) 0 else engineUpdate(input, inputOffset, inputLen, output, outputOffset)
    }

    /**
     * NAME is what lookups by provider name match on, and ALGORITHM is the key under which init
     * registers the cipher.
     */
    companion object {
        const val NAME = "KKProvider"
        const val ALGORITHM = "KKDRM"
    }
}
