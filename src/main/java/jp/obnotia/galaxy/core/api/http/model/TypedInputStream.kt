package jp.obnotia.galaxy.core.api.http.model

import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * TypedInput backed by a connection's stream. The stream is read once; a missing stream (no error
 * body) reads as empty.
 */
class TypedInputStream(
    override val mimeType: String,
    override val length: Long,
    private val stream: InputStream?
) : TypedInput {

    override fun input(): InputStream = stream ?: ByteArrayInputStream(ByteArray(0))
}
