/*
 * Builds the POST request that sends an EventsRequest to the events endpoint as a JSON body, with
 * the default headers including the cookie.
 */
package jp.obnotia.galaxy.core.api.request

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.api.http.model.TypedJsonString
import jp.obnotia.galaxy.core.extension.toJson
import jp.obnotia.galaxy.core.model.EventsRequest

/**
 * Event Service Request
 * @param eventsRequest        The EventsRequest Model
 */
class EventServiceRequest(eventsRequest: EventsRequest) : BaseServiceRequest() {

    override var method: String
    override var url: String

    init {
        method = "POST"
        val api = Core.config.isDryRun
        // isDryRun true picks the staging host and false picks production. The path is the same
        // for both.
        val baseUrl = if (api) "https://api.stg.service.example" else "https://api.service.example"
        url = "${baseUrl}/api/partner/v2/events/send.json"
        setDefaultHeaders()
        body = TypedJsonString(eventsRequest.toJson())
    }
}
