/*
 * Turns the outcome of an event send into a callback with a status code and an optional reason.
 * The response cookie is stored only when the send succeeds.
 */
package jp.obnotia.galaxy.core.api.task

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.api.http.UrlConnectionTask
import jp.obnotia.galaxy.core.api.http.model.ResponseSet
import jp.obnotia.galaxy.core.api.http.util.getCookie

/**
 * Event Service Task
 */
class EventServiceTask(
        var callback: ((Int, String?) -> Unit)?
) : UrlConnectionTask() {

    override fun onPostExecute(set: ResponseSet?) {
        val responseCode: Int
        val responseReason: String?

        when {
            // A null result set reports the code -102 with the reason "Result is null".
            set == null -> {
                responseCode = -102
                responseReason = "Result is null"
                callback?.invoke(responseCode, responseReason)
            }
            else -> {
                responseCode = set.response.status
                responseReason = set.response.reason
                when {
                    // A status of 400 or more passes the server reason through and leaves the
                    // stored cookie unchanged. Anything below 400, including 3xx, counts as
                    // success and gets a null reason.
                    responseCode >= 400 -> callback?.invoke(responseCode, responseReason)
                    else -> {
                        Core.module?.cacheManager?.cookie = set.response.headers.getCookie()
                        callback?.invoke(responseCode, null)
                    }
                }
            }
        }
    }
}
