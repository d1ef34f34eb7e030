/*
 * Runs one Request on a background thread and pairs its Response with the body read as text.
 * Callers start it through executeOnGalaxyExecutor, which puts it on the shared pool.
 * doInBackground uses only the first request, tries it up to four times, and otherwise falls back
 * to a -101 response with an empty body.
 */
package jp.obnotia.galaxy.core.api.http

import android.annotation.SuppressLint
import android.os.AsyncTask
import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.api.http.model.Request
import jp.obnotia.galaxy.core.api.http.model.Response
import jp.obnotia.galaxy.core.api.http.model.ResponseSet
import jp.obnotia.galaxy.core.api.http.model.TypedString
import jp.obnotia.galaxy.core.log.GLog
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Collections

open class UrlConnectionTask : AsyncTask<Request, Void, ResponseSet>() {

    private val TAG = UrlConnectionTask::class.java.simpleName

    @SuppressLint("LogNotTimber")
    fun executeOnGalaxyExecutor(vararg params: Request) {
        try {
            GalaxyTaskExecutor.execute(this, *params)
        } catch (e: Exception) {
            // A full pool or an already started task throws here; the error is only logged, so the
            // task never runs and no result is delivered.
            GLog.e("UrlConnectionTask: executeOnSynapseExecutor: task aborted because too many tasks: $e")
        }
    }

    override fun doInBackground(vararg requests: Request): ResponseSet {
        val invalidRes = Response("", -101, "", Collections.emptyList(), TypedString(""))
        val invalidResSet = ResponseSet(invalidRes, "")

        if (requests.isEmpty()) {
            return invalidResSet
        }

        val firstReq = requests.firstOrNull() ?: return invalidResSet

        // 0..3 gives four attempts. The loop stops as soon as executeRequest returns a set, which
        // happens whenever the client returns any Response, including its -102 fallback.
        for (i in 0..3) {
            executeRequest(firstReq)?.let {
                return it
            }
            GLog.w("loading failed. retry #" + i)
        }

        return invalidResSet
    }

    @SuppressLint("LogNotTimber")
    fun executeRequest(request: Request?): ResponseSet? {
        if (request == null) {
            return null
        }
        GLog.v(request.toString())
        val response = try {
            UrlConnectionClient().execute(request)
        } catch (e: Exception) {
            if (Core.config.isDryRun) {
                e.printStackTrace()
            }
            null
        }

        if (response != null) {
            val resset = try {
                // Reads the whole body as text and closes the stream. If reading fails, the
                // response is kept with an empty body string.
                ResponseSet(response, BufferedReader(InputStreamReader(response.body.input())).use { it.readText() })
            } catch (e: Exception) {
                if (Core.config.isDryRun) {
                    e.printStackTrace()
                }
                val body = ""
                ResponseSet(response, body)
            }

            GLog.v(resset.toString())

            return resset
        }

        return null
    }

}
