/*
 * Immutable received HTTP response holding the URL, status code, reason phrase, headers and a body
 * that can be read as a stream.
 */
package jp.obnotia.galaxy.core.api.http.model

data class Response(
    val url: String,
    val status: Int,
    val reason: String,
    val headers: List<Header>,
    val body: TypedInput
)
