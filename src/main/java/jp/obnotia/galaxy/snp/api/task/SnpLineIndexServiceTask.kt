/*
 * Turns a finished request's result into a callback carrying the status code and either a parsed
 * line list or a reason.
 */
package jp.obnotia.galaxy.snp.api.task

import jp.obnotia.galaxy.core.api.http.UrlConnectionTask
import jp.obnotia.galaxy.core.api.http.model.ResponseSet
import jp.obnotia.galaxy.core.extension.fromJson
import jp.obnotia.galaxy.snp.model.Constants
import jp.obnotia.galaxy.snp.model.LinesResponse

class SnpLineIndexServiceTask(var callback: ((Int, LinesResponse?, String?) -> Unit)?) : UrlConnectionTask() {

    override fun onPostExecute(result: ResponseSet?) {
        result?.let { result ->
            val statusCode = result.response.status
            val reason = result.response.reason
            val bodyString = result.bodyString

            // Codes of 400 and up pass the server reason with no parsed body; any lower code, such
            // as 200, has its body parsed as JSON.
            if (statusCode >= 400) {
                callback?.invoke(statusCode, null, reason)
            } else {
                val response = LinesResponse.fromJson(bodyString)
                callback?.invoke(statusCode, response, null)
            }

        } ?: let {
            // A null result still gets an answer, with the unknown code and a fixed message.
            callback?.invoke(Constants.SNP_HTTP_STATUS_CODE_UNKNOWN, null, "Result is null")
        }
    }
}
