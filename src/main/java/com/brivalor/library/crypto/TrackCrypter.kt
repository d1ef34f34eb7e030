package com.brivalor.library.crypto

/**
 * A stream crypter of track data: each call carries on from where the previous one stopped.
 */
interface TrackCrypter {
    fun crypt(bytes: ByteArray, offset: Int, size: Int)

    fun crypt(src: ByteArray, srcOffset: Int, dst: ByteArray, dstOffset: Int, size: Int)

    fun crypt(bytes: ByteArray, size: Int)

    fun crypt(bytes: ByteArray)
}
