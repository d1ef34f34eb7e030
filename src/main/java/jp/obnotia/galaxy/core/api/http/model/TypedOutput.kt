package jp.obnotia.galaxy.core.api.http.model

import java.io.IOException
import java.io.OutputStream

/**
 * Binary data with an associated mime type.
 */
interface TypedOutput {

    /** Returns the mime type. */
    val mimeType: String
    /** Length in bytes. */
    val length: Long

    /** Write these bytes to the output stream.  */
    @Throws(IOException::class)
    fun write(to: OutputStream)
}
