/*
 * Mutable outgoing HTTP request: method, URL, a list of headers and an optional typed body.
 */
package jp.obnotia.galaxy.core.api.http.model

interface Request {
    var method: String
    var url: String
    var headers: List<Header>
    var body: TypedOutput?
}
