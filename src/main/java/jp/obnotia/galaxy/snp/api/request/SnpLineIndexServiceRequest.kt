/*
 * Builds the GET request that lists lines for a token and menu. It adds these on top of the shared
 * default headers and user identification query parameters.
 */
package jp.obnotia.galaxy.snp.api.request

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.api.http.util.addParameters
import jp.obnotia.galaxy.core.api.http.util.removeParameter
import jp.obnotia.galaxy.core.api.request.BaseServiceRequest

class SnpLineIndexServiceRequest(
    val baseUrl: String,
    val token: String
) : BaseServiceRequest() {

    override var method: String = "GET"

    override var url: String = "$baseUrl/v1/line/index.json"

    init {
        setDefaultHeaders(withCookie = false)
        setUserIdentificationParameters()

        // Any login_type parameter present after setUserIdentificationParameters is stripped, so
        // this must follow that call.
        url = url.removeParameter("login_type")

        val params = mutableMapOf<String, String>()
        params["token"] = token
        params["menu_name"] = Core.config.menuName
        url = url.addParameters(params)
    }
}
