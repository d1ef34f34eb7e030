/*
 * Contract for sending one HTTP request and returning its response synchronously.
 */
package jp.obnotia.galaxy.core.api.http

import jp.obnotia.galaxy.core.api.http.model.Request
import jp.obnotia.galaxy.core.api.http.model.Response

internal interface Client {

    fun execute(request: Request): Response

}
