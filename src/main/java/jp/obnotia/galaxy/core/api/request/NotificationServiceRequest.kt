/*
 * Builds the GET request for notifications: default headers, then the query parameters format, the
 * user-identification set and menu_name, added to the url in that order.
 */
package jp.obnotia.galaxy.core.api.request

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.api.http.util.addParameter

/**
 * @param format         The format
 */
class NotificationServiceRequest(val format: String) : BaseServiceRequest() {

    override var method: String
    override var url: String

    init {
        method = "GET"
        val api = Core.config.isDryRun
        val baseUrl = if (api) "https://api.stg.service.example" else "https://api.service.example"
        url = "${baseUrl}/api/partner/v2/notifications.json"
        setDefaultHeaders()
        // Each parameter step builds on the previous url, so a plain url assignment here would
        // discard earlier parameters.
        url = url.addParameter("format", format)
        setUserIdentificationParameters()
        url = url.addParameter("menu_name", Core.config.menuName)
    }
}
