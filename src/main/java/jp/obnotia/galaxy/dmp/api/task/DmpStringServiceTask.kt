/*
 * Turns the finished HTTP result of the ID sync call into one callback of status, body and error
 * text.
 */
package jp.obnotia.galaxy.dmp.api.task

import jp.obnotia.galaxy.core.api.http.UrlConnectionTask
import jp.obnotia.galaxy.core.api.http.model.ResponseSet
import jp.obnotia.galaxy.dmp.model.Constants

class DmpStringServiceTask(
    var callback: ((Int, String?, String?) -> Unit)?
) : UrlConnectionTask() {

    override fun onPostExecute(set: ResponseSet?) {
        set?.let {
            val status = it.response.status
            val reason = it.response.reason
            val body = it.bodyString

            // Statuses of 400 and above pass the reason and drop the body. Lower statuses pass the
            // body with a null error.
            if (status >= 400) {
                callback?.invoke(status, null, reason)
            } else {
                callback?.invoke(status, body, null)
            }
        } ?: run {
            // A null result set is reported with the unknown status code and a fixed message.
            callback?.invoke(Constants.DMP_HTTP_STATUS_CODE_UNKNOWN, null as String?, "Result is null")
        }
    }
}
