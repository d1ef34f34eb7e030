package jp.obnotia.galaxy.core.api.service

import jp.obnotia.galaxy.core.model.EventsRequest

/**
 * Event service API
 */
interface EventServiceApi {

    /**
     * @param eventsRequest        The EventsRequest Model
     * @param callback             The callback closure
     */
    fun send(eventsRequest: EventsRequest, callback: ((String?) -> Unit)?)
}
