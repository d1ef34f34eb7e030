/*
 * Fetches notifications as a dictionary or as an array response. When the module's cache manager
 * holds a response, it is served from there; otherwise a request task runs on the Galaxy executor.
 * In both methods the callback receives the response and an error string, and the cached path
 * passes a null error.
 */
package jp.obnotia.galaxy.core.api

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.api.request.NotificationServiceRequest
import jp.obnotia.galaxy.core.api.service.NotificationServiceApi
import jp.obnotia.galaxy.core.api.task.NotificationArrayServiceTask
import jp.obnotia.galaxy.core.api.task.NotificationDictionaryServiceTask
import jp.obnotia.galaxy.core.model.NotificationArrayResponse
import jp.obnotia.galaxy.core.model.NotificationDictionaryResponse

/**
 * NotificationServiceApi
 *
 */
class NotificationApi {
    companion object: NotificationServiceApi {
        override fun dictionary(menuName: String, function: ((response: NotificationDictionaryResponse?, error: String?) -> Unit)?) {
            // A cached answer is delivered synchronously on the caller's thread, before this
            // method returns; if Core.module is null the check fails and a request is made.
            if (Core.module?.cacheManager?.hasNotificatoinDictionaryResponse() == true) {
                function?.invoke(Core.module?.cacheManager?.notificationDictionaryResponse, null)
                return
            }
            val request = NotificationServiceRequest("dictionary")
            NotificationDictionaryServiceTask { _, response, error ->
                function?.invoke(response, error)
            }.executeOnGalaxyExecutor(request)
        }

        override fun array(menuName: String, function: ((response: NotificationArrayResponse?, error: String?) -> Unit)?) {
            if (Core.module?.cacheManager?.hasNotificatoinArrayResponse() == true) {
                function?.invoke(Core.module?.cacheManager?.notificationArrayResponse, null)
                return
            }
            val request = NotificationServiceRequest("array")
            NotificationArrayServiceTask { _, response, error ->
                function?.invoke(response, error)
            }.executeOnGalaxyExecutor(request)
        }
    }
}
