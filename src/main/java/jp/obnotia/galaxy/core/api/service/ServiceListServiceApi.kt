package jp.obnotia.galaxy.core.api.service

import jp.obnotia.galaxy.core.model.ServiceList

/**
 * Both callback arguments are nullable; check each before use.
 */
interface ServiceListServiceApi {

    /**
     * @param format     The format
     * @param callback   The callback closure
     */
    fun show(format: String, callback: ((ServiceList?, String?) -> Unit)?)
}
