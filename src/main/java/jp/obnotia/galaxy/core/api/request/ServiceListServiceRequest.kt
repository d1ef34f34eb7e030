/*
 * Builds the GET request for the service list with default headers, the user-identification
 * parameters and menu_name. Unlike the notification request, it sends no format parameter.
 */
package jp.obnotia.galaxy.core.api.request

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.api.http.util.addParameter

class ServiceListServiceRequest : BaseServiceRequest() {

    override var method: String
    override var url: String

    init {
        method = "GET"
        val api = Core.config.isDryRun
        val baseUrl = if (api) "https://api.stg.service.example" else "https://api.service.example"
        url = "${baseUrl}/api/partner/v2/service_lists/show.json"
        setDefaultHeaders()
        setUserIdentificationParameters()
        url = url.addParameter("menu_name", Core.config.menuName)
    }
}
