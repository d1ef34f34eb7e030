/*
 * Builds a javax.crypto.Cipher around KC1 without registering anything: KC1Cipher hands its own
 * KC1CipherSpi to the protected Cipher constructor, and that engine passes each byte range to a
 * KC1 crypter. The crypter exists only after init, and each init makes a new one, so init has to
 * come before update or doFinal. The opmode, key, parameters and random source given to init are
 * never read, and output always has the input's length.
 */
package com.brivalor.library.crypto

import java.security.Key
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * javax.crypto views of the native crypters: the KC1 cipher of the API payloads ("oenc" = kc1).
 */
object Crypto {
    /**
     * A KC1 cipher ready for use. KC1 is a stream crypter with its own key, so encrypting and
     * decrypting are the same operation and the cipher's key is only a placeholder.
     */
    @JvmStatic
    fun getKC1Cipher(): Cipher =
        KC1Cipher().apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(byteArrayOf(0), ALGORITHM)) }

    /**
     * Names both the cipher and the placeholder key's algorithm, and Cipher.getAlgorithm reports
     * it.
     */
    const val ALGORITHM = "KC1"

    private class KC1Cipher : Cipher(KC1CipherSpi(), KKProvider(), ALGORITHM)

    private class KC1CipherSpi : javax.crypto.CipherSpi() {
        private var crypter: KC1? = null

        override fun engineSetMode(mode: String?) = Unit
        override fun engineSetPadding(padding: String?) = Unit
        override fun engineGetBlockSize(): Int = 0
        /**
         * Block size 0 marks a stream cipher, and the output size equals the input size because
         * each byte maps to one byte.
         */
        override fun engineGetOutputSize(inputLen: Int): Int = inputLen
        override fun engineGetIV(): ByteArray? = null
        override fun engineGetParameters(): java.security.AlgorithmParameters? = null

        override fun engineInit(opmode: Int, key: Key?, random: SecureRandom?) {
            crypter = KC1()
        }

        override fun engineInit(opmode: Int, key: Key?, params: java.security.spec.AlgorithmParameterSpec?, random: SecureRandom?) =
            engineInit(opmode, key, random)

        override fun engineInit(opmode: Int, key: Key?, params: java.security.AlgorithmParameters?, random: SecureRandom?) =
            engineInit(opmode, key, random)

        override fun engineUpdate(input: ByteArray, inputOffset: Int, inputLen: Int): ByteArray {
            val output = ByteArray(inputLen)
            engineUpdate(input, inputOffset, inputLen, output, 0)
            return output
        }

        override fun engineUpdate(input: ByteArray, inputOffset: Int, inputLen: Int, output: ByteArray, outputOffset: Int): Int {
            // Throws IllegalStateException when no init has run.
            val active = crypter ?: throw IllegalStateException("Cipher not initialized")
            active.crypt(input, inputOffset, output, outputOffset, inputLen)
            return inputLen
        }

        /**
         * doFinal is just one more update and keeps the crypter, so later updates continue the
         * stream. A null input gives no output.
         */
        override fun engineDoFinal(input: ByteArray?, inputOffset: Int, inputLen: Int): ByteArray =
            if (input == null) ByteArray(0) else engineUpdate(input, inputOffset, inputLen)

        override fun engineDoFinal(input: ByteArray?, inputOffset: Int, inputLen: Int, output: ByteArray, outputOffset: Int): Int =
            if (input == null) 0 else engineUpdate(input, inputOffset, inputLen, output, outputOffset)
    }
}
