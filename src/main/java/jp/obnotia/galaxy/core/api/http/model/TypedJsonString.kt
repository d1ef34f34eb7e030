/*
 * JSON text body sent as UTF-8 bytes with a JSON mime type; toString returns the original text.
 */
package jp.obnotia.galaxy.core.api.http.model

class TypedJsonString(
    val string: String
) : TypedByteArray(string.toByteArray(charset("UTF-8")), "application/json; charset=UTF-8") {

    override fun toString(): String {
        return string
    }
}
