/*
 * Handles the notification dictionary response. A null result reports -102 and an error status
 * reports the server reason, with no cache change in either case. A status below 400 is parsed
 * into a NotificationDictionaryResponse, which replaces the stored cookie and cached dictionary
 * before reaching the callback. When Core.module is null, the safe calls skip every cache write.
 */
package jp.obnotia.galaxy.core.api.task

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.api.http.UrlConnectionTask
import jp.obnotia.galaxy.core.api.http.model.ResponseSet
import jp.obnotia.galaxy.core.api.http.util.getCookie
import jp.obnotia.galaxy.core.api.http.util.getCookieExpires
import jp.obnotia.galaxy.core.extension.fromJson
import jp.obnotia.galaxy.core.model.NotificationDictionaryResponse

/**
 * Notification Dictionary Service Task
 */
class NotificationDictionaryServiceTask(
        var callback: ((Int, NotificationDictionaryResponse?, String?) -> Unit)?
) : UrlConnectionTask() {

    override fun onPostExecute(set: ResponseSet?) {
        val responseCode: Int
        val responseBody: String?
        val responseReason: String?
        val responseModel: NotificationDictionaryResponse?

        when {
            // -102 is the code for a missing result set, the same code the other tasks use.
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
                    responseCode >= 400 -> callback?.invoke(responseCode, null, responseReason)
                    else -> {
                        responseModel = NotificationDictionaryResponse.fromJson(responseBody)
                        // The expiry is read from the cookie expiry in the response headers and
                        // becomes the cache expiry for the dictionary.
                        val responseCookieExpires = set.response.headers.getCookieExpires()
                        Core.module?.cacheManager?.cookie = set.response.headers.getCookie()
                        // Clearing comes first, then the expiry and model are written, so the
                        // fresh values survive.
                        Core.module?.cacheManager?.clearNotificationDictionaryResponse()
                        Core.module?.cacheManager?.notificationDictionaryExpiresAt = responseCookieExpires
                        Core.module?.cacheManager?.notificationDictionaryResponse = responseModel
                        // A success callback always carries a null reason. For example, status 200
                        // gives callback(200, model, null).
                        callback?.invoke(responseCode, responseModel, null)
                    }
                }
            }
        }
    }
}
