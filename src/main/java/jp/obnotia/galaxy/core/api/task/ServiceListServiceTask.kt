/*
 * Handles the service list response. A null result or a status of 400 or more only reports to the
 * callback. Any lower status parses the body into a ServiceList and refreshes the cached cookie,
 * service list and its expiry, then passes the model on. Cache updates are skipped silently when
 * Core.module is null.
 */
package jp.obnotia.galaxy.core.api.task

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.api.http.UrlConnectionTask
import jp.obnotia.galaxy.core.api.http.model.ResponseSet
import jp.obnotia.galaxy.core.api.http.util.getCookie
import jp.obnotia.galaxy.core.api.http.util.getCookieExpires
import jp.obnotia.galaxy.core.extension.fromJson
import jp.obnotia.galaxy.core.model.ServiceList

class ServiceListServiceTask(
        var callback: ((Int, ServiceList?, String?) -> Unit)?
) : UrlConnectionTask() {

    override fun onPostExecute(set: ResponseSet?) {
        val responseCode: Int
        val responseBody: String?
        val responseReason: String?
        val responseModel: ServiceList?

        when {
            set == null -> {
                responseCode = -102
                responseReason = "Result is null"
                callback?.invoke(responseCode, null, responseReason)
            }
            else -> {
                responseCode = set.response.status
                responseReason = set.response.reason
                responseBody = set.bodyString
                when {
                    // An error status leaves the cached service list and cookie as they were. For
                    // example, 500 gives callback(500, null, reason).
                    responseCode >= 400 -> callback?.invoke(responseCode, null, responseReason)
                    else -> {
                        responseModel = ServiceList.fromJson(responseBody)
                        val responseCookieExpires = set.response.headers.getCookieExpires()
                        Core.module?.cacheManager?.cookie = set.response.headers.getCookie()
                        // The old list is cleared before the new expiry and list are stored, so
                        // the clear cannot remove the values just written.
                        Core.module?.cacheManager?.clearServiceList()
                        Core.module?.cacheManager?.serviceListExpiresAt = responseCookieExpires
                        Core.module?.cacheManager?.serviceList = responseModel
                        callback?.invoke(responseCode, responseModel, null)
                    }
                }
            }
        }
    }
}
