/*
 * Base for the service requests: it holds the header list and optional body, and gives subclasses
 * helpers for the standard headers and the configured user-identification query parameters.
 * Subclasses assign method and url in their init blocks before calling these helpers, since the
 * parameter helper reads url.
 */
package jp.obnotia.galaxy.core.api.request

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.api.http.model.Header
import jp.obnotia.galaxy.core.api.http.model.Request
import jp.obnotia.galaxy.core.api.http.model.TypedOutput
import jp.obnotia.galaxy.core.api.http.util.addParameters
import jp.obnotia.galaxy.core.api.http.util.appendAcceptLanguage
import jp.obnotia.galaxy.core.api.http.util.appendCookie
import jp.obnotia.galaxy.core.api.http.util.appendUserAgentHeader

abstract class BaseServiceRequest : Request {

    override var headers: List<Header> = arrayListOf()
    override var body: TypedOutput? = null

    @JvmOverloads
    fun setDefaultHeaders(withCookie: Boolean = true) {
        headers.apply {
            // The headers are copied into a new ArrayList, the extensions append to that copy, and
            // the property is then reassigned, because the property is typed as a read-only List.
            val tempHeaders = ArrayList(this)
            tempHeaders.appendUserAgentHeader()
            tempHeaders.appendAcceptLanguage(Core.config.englishLocale)
            if (withCookie) {
                tempHeaders.appendCookie()
            }
            headers = tempHeaders
        }
    }

    fun setUserIdentificationParameters() {
        // The configured parameters are added to the current url. Assigning url again afterwards
        // would drop them.
        url = url.addParameters(Core.config.userIdentificationParameters.toDictionary())
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("Request:").append("\n")
        sb.append("  method = ").append(method).append("\n")
        sb.append("  url = ").append(url).append("\n")
        sb.append("  headers = ").append(headers.joinToString(",")).append("\n")
        sb.append("  body = ").append(body)
        return sb.toString()
    }
}
