/*
 * Builds the GET request for a single line. The id fills the path placeholder and is also repeated
 * as a query parameter, alongside the token, menu name and an optional force flag.
 */
package jp.obnotia.galaxy.snp.api.request

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.api.http.util.addParameters
import jp.obnotia.galaxy.core.api.http.util.removeParameter
import jp.obnotia.galaxy.core.api.request.BaseServiceRequest

class SnpLineShowServiceRequest(private val baseUrl: String, val id: String, val token: String, private val force: Boolean = false): BaseServiceRequest() {

    override var method: String = "GET"

    override var url: String = "$baseUrl/v1/line/{id}.json"

    init {
        // Done before any parameters are appended, while the URL is still only the path.
        url = url.replace("{id}", id)

        setDefaultHeaders(withCookie = false)
        setUserIdentificationParameters()

        url = url.removeParameter("login_type")

        val params = mutableMapOf<String, String>()
        params["token"] = token
        params["id"] = id
        params["menu_name"] = Core.config.menuName
        // False leaves the parameter out instead of sending force=false.
        if (force) {
            params["force"] = "true"
        }
        url = url.addParameters(params)
    }
}
