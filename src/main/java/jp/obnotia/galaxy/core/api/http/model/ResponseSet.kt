/*
 * Pairs a response with its body already read into text. toString prints the url, status, reason,
 * comma-joined headers and that text, each on its own indented line.
 */
package jp.obnotia.galaxy.core.api.http.model

data class ResponseSet(
    val response: Response,
    val bodyString: String
) {

    override fun toString(): String {
        var rtnString = "Response:\n"
        rtnString += "  url = ${response.url}\n"
        rtnString += "  status = ${response.status}\n"
        rtnString += "  reason = ${response.reason}\n"
        rtnString += "  headers = ${response.headers.joinToString(",")}\n"
        rtnString += "  body = $bodyString"
        return rtnString
    }
}
