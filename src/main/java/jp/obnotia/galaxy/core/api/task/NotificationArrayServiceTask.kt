/*
 * Handles the notification array response. A null result or an error status goes straight to the
 * callback, while any other status is parsed into a NotificationArrayResponse. The parsed response
 * is cached with its expiry and the response cookie before it is handed to the callback. Cache
 * writes use safe calls, so when Core.module is null they are skipped, but the callback still
 * runs.
 */
package jp.obnotia.galaxy.core.api.task

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.api.http.UrlConnectionTask
import jp.obnotia.galaxy.core.api.http.model.ResponseSet
import jp.obnotia.galaxy.core.api.http.util.getCookie
import jp.obnotia.galaxy.core.api.http.util.getCookieExpires
import jp.obnotia.galaxy.core.extension.fromJson
import jp.obnotia.galaxy.core.model.NotificationArrayResponse

/**
 * Notification Array Service Task
 */
class NotificationArrayServiceTask(
        var callback: ((Int, NotificationArrayResponse?, String?) -> Unit)?
) : UrlConnectionTask() {

    override fun onPostExecute(set: ResponseSet?) {
        val responseCode: Int
        val responseBody: String?
        val responseReason: String?
        val responseModel: NotificationArrayResponse?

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
                    // For example, status 404 gives callback(404, null, reason), and the cached
                    // array response keeps its previous contents.
                    responseCode >= 400 -> callback?.invoke(responseCode, null, responseReason)
                    else -> {
                        responseModel = NotificationArrayResponse.fromJson(responseBody)
                        val responseCookieExpires = set.response.headers.getCookieExpires()
                        Core.module?.cacheManager?.cookie = set.response.headers.getCookie()
                        // The cache is cleared before the new expiry and model are stored, so
                        // nothing the clear resets can undo them.
                        Core.module?.cacheManager?.clearNotificationArrayResponse()
                        Core.module?.cacheManager?.notificationArrayExpiresAt = responseCookieExpires
                        Core.module?.cacheManager?.notificationArrayResponse = responseModel
                        callback?.invoke(responseCode, responseModel, null)
                    }
                }
            }
        }
    }
}
