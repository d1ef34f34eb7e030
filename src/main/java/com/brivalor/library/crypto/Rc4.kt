package com.brivalor.library.crypto

/**
 * RC4 stream cipher over the given key: each crypt call carries the key stream on from where the
 * previous one stopped, so encrypting and decrypting are the same operation.
 */
class Rc4(key: ByteArray) : TrackCrypter {
    private val state = IntArray(256) { it }
    private var i = 0
    private var j = 0

    init {
        require(key.isNotEmpty()) { "RC4 key must not be empty" }
        var k = 0
        for (n in 0 until 256) {
            k = (k + state[n] + (key[n % key.size].toInt() and 0xFF)) and 0xFF
            swap(n, k)
        }
    }

    private fun swap(a: Int, b: Int) {
        val t = state[a]
        state[a] = state[b]
        state[b] = t
    }

    private fun nextByte(): Int {
        i = (i + 1) and 0xFF
        j = (j + state[i]) and 0xFF
        swap(i, j)
        return state[(state[i] + state[j]) and 0xFF]
    }

    override fun crypt(src: ByteArray, srcOffset: Int, dst: ByteArray, dstOffset: Int, size: Int) {
        for (n in 0 until size) {
            dst[dstOffset + n] = (src[srcOffset + n].toInt() xor nextByte()).toByte()
        }
    }

    override fun crypt(bytes: ByteArray, offset: Int, size: Int) = crypt(bytes, offset, bytes, offset, size)

    override fun crypt(bytes: ByteArray, size: Int) = crypt(bytes, 0, bytes, 0, size)

    override fun crypt(bytes: ByteArray) = crypt(bytes, 0, bytes, 0, bytes.size)
}
