/*
 * Byte-array body that can serve both as a request body and as a response body. Length, the bytes
 * written and the input stream all read the current bytes, so reassigning bytes changes all three.
 */
package jp.obnotia.galaxy.core.api.http.model

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * TypedInput and TypedOutput which is backed by a byte array.
 */
open class TypedByteArray(
    open var bytes: ByteArray,
    override val mimeType: String = "application/unknown"
) : TypedInput, TypedOutput {

    override val length: Long get() = bytes.size.toLong()

    @Throws(IOException::class)
    override fun write(to: OutputStream) {
        to.write(this.bytes)
    }

    /**
     * Each call returns a fresh stream that starts at byte 0, so the body can be read more than
     * once.
     */
    override fun input(): InputStream {
        return ByteArrayInputStream(bytes)
    }
}
