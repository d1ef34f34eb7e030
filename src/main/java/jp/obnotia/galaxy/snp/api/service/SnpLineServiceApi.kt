/*
 * Declares the line list and single-line requests, each reporting back through a callback with
 * status code, parsed response or reason.
 */
package jp.obnotia.galaxy.snp.api.service

import jp.obnotia.galaxy.snp.model.LineResponse
import jp.obnotia.galaxy.snp.model.LinesResponse

interface SnpLineServiceApi {
    fun index(menuName: String, token: String, callback: ((Int, LinesResponse?, String?) -> Unit)?)
    fun show(menuName: String, token: String, id: String, force: Boolean, callback: ((Int, LineResponse?, String?) -> Unit)?)
}
