package jp.obnotia.galaxy.core.api.service

import jp.obnotia.galaxy.core.model.NotificationArrayResponse
import jp.obnotia.galaxy.core.model.NotificationDictionaryResponse

/**
 * Both callback arguments are nullable, so a handler has to check each one before using it.
 */
interface NotificationServiceApi {

    /**
     * @param format The format
     * @param callback The callback closure
     */
    fun array(format: String, callback: ((NotificationArrayResponse?, String?) -> Unit)?)

    /**
     * @param format The format
     * @param callback The callback closure
     */
    fun dictionary(format: String, callback: ((NotificationDictionaryResponse?, String?) -> Unit)?)
}
