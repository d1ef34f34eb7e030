/*
 * Starts a DMP string ID sync on the Galaxy executor and stores any returned DMP string before
 * reporting to an optional callback.
 */
package jp.obnotia.galaxy.dmp.api

import jp.obnotia.galaxy.dmp.Dmp
import jp.obnotia.galaxy.dmp.api.request.DmpStringServiceRequest
import jp.obnotia.galaxy.dmp.api.service.DmpStringServiceApi
import jp.obnotia.galaxy.dmp.api.task.DmpStringServiceTask

class DmpStringApi {

    /**
     * Callers can invoke DmpStringApi.idsync without an instance.
     */
    companion object : DmpStringServiceApi {
        override fun idsync(function: ((errorMessage: String?) -> Unit)?) {
            val request = DmpStringServiceRequest()

            // A null dmpString leaves the stored value unchanged, and the callback always receives
            // errorMessage.
            val task = DmpStringServiceTask { _, dmpString, errorMessage ->
                dmpString?.let { Dmp.config.dmpString = it }
                function?.invoke(errorMessage)
            }

            task.executeOnGalaxyExecutor(request)
        }
    }
}
