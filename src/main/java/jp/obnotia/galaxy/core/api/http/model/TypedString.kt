/*
 * Plain-text body made of the string's UTF-8 bytes, tagged text/plain with a UTF-8 charset.
 */
package jp.obnotia.galaxy.core.api.http.model

class TypedString(string: String) : TypedByteArray(
    string.toByteArray(charset ("UTF-8")),
    "text/plain; charset=UTF-8"
)
