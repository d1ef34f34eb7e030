/*
 * Delivers a finished single-line request to the callback as a status code plus either a parsed
 * line or a reason.
 */
package jp.obnotia.galaxy.snp.api.task

import jp.obnotia.galaxy.core.api.http.UrlConnectionTask
import jp.obnotia.galaxy.core.api.http.model.ResponseSet
import jp.obnotia.galaxy.core.extension.fromJson
import jp.obnotia.galaxy.snp.model.Constants
import jp.obnotia.galaxy.snp.model.LineResponse

class SnpLineShowServiceTask(private var callback: ((Int, LineResponse?, String?) -> Unit)?) : UrlConnectionTask() {

    override fun onPostExecute(result: ResponseSet?) {
        result?.let { result ->
            val statusCode = result.response.status
            val reason = result.response.reason
            val bodyString = result.bodyString

            // Only codes below 400 get their body parsed; error codes hand back the server's
            // reason text instead.
            if (statusCode >= 400) {
                callback?.invoke(statusCode, null, reason)
            } else {
                val response = LineResponse.fromJson(bodyString)
                callback?.invoke(statusCode, response, null)
            }

        } ?: let {
            // When no result came back, the callback gets the unknown status code and a fixed
            // message.
            callback?.invoke(Constants.SNP_HTTP_STATUS_CODE_UNKNOWN, null, "Result is null")
        }
    }
}
