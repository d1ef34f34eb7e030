/*
 * Runs the two SNP line calls. They sit on the companion object, so callers use SnpLineApi.index
 * and SnpLineApi.show without an instance. Each call builds a request against the base URL of the
 * currently configured server and runs the matching task on the Galaxy executor. It then narrows
 * the task result so the caller gets either a response with a null error or a null response with
 * the error text.
 */
package jp.obnotia.galaxy.snp.api

import jp.obnotia.galaxy.snp.Config
import jp.obnotia.galaxy.snp.api.request.SnpLineIndexServiceRequest
import jp.obnotia.galaxy.snp.api.request.SnpLineShowServiceRequest
import jp.obnotia.galaxy.snp.api.service.SnpLineServiceApi
import jp.obnotia.galaxy.snp.api.task.SnpLineIndexServiceTask
import jp.obnotia.galaxy.snp.api.task.SnpLineShowServiceTask
import jp.obnotia.galaxy.snp.extension.baseUrl
import jp.obnotia.galaxy.snp.model.LineResponse
import jp.obnotia.galaxy.snp.model.LinesResponse

class SnpLineApi {

    companion object : SnpLineServiceApi {

        override fun index(
            menuName: String,
            token: String,
            function: ((Int, LinesResponse?, String?) -> Unit)?
        ) {
            // menuName is not passed on, because the request reads the menu name from Core's
            // configuration itself.
            val serviceRequest = SnpLineIndexServiceRequest(Config.server.baseUrl(), token)
            SnpLineIndexServiceTask(fun(code: Int, result: LinesResponse?, error: String?) {
                // Only exactly 200 counts as success. Any other code, including other 2xx
                // statuses, yields a null result even if one was parsed.
                if (code == 200) {
                    function?.invoke(code, result, null)
                } else {
                    function?.invoke(code, null, error)
                }
            }).executeOnGalaxyExecutor(serviceRequest)
        }

        override fun show(
            menuName: String,
            token: String,
            id: String,
            force: Boolean,
            function: ((Int, LineResponse?, String?) -> Unit)?
        ) {
            // id comes before token here, unlike in the method signature.
            val serviceRequest = SnpLineShowServiceRequest(Config.server.baseUrl(), id, token, force)
            SnpLineShowServiceTask(fun(code: Int, result: LineResponse?, error: String?) {
                if (code == 200) {
                    function?.invoke(code, result, null)
                } else {
                    function?.invoke(code, null, error)
                }
            }).executeOnGalaxyExecutor(serviceRequest)
        }
    }
}
