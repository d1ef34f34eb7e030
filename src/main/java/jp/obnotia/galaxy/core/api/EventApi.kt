/*
 * The companion object lets callers use EventApi.send directly; it wraps the EventsRequest in an
 * EventServiceRequest, runs it on the Galaxy executor and passes only the task's error to the
 * callback.
 */
package jp.obnotia.galaxy.core.api

import jp.obnotia.galaxy.core.api.request.EventServiceRequest
import jp.obnotia.galaxy.core.api.service.EventServiceApi
import jp.obnotia.galaxy.core.api.task.EventServiceTask
import jp.obnotia.galaxy.core.model.EventsRequest

/**
 * EventServiceApi
 *
 */
class EventApi {

    companion object: EventServiceApi {
        override fun send(eventsRequest: EventsRequest, function: ((error: String?) -> Unit)?) {
            val request = EventServiceRequest(eventsRequest)
            EventServiceTask { _, error ->
                function?.invoke(error)
            }.executeOnGalaxyExecutor(request)
        }
    }
}
