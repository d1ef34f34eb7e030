/*
 * Readable body with a mime type and a byte length, used as the Response body.
 */
package jp.obnotia.galaxy.core.api.http.model

import java.io.InputStream

interface TypedInput {

    val mimeType: String
    val length: Long

    fun input(): InputStream
}
