/*
 * Downloads an MPD on a background thread with the shared HTTP client, parses it with
 * MediaPresentationDescription.create, and gathers the Representations of every adaptation set in
 * the first Period. doInBackground stores the result list and any error in fields. onPostExecute
 * runs on the main thread after it and reads those fields to call onSuccess or onError. The URL
 * comes from the constructor; the execute arguments are not read.
 */
package com.pritatia.android.ottfs.offline.downloader

import android.os.AsyncTask
import android.util.Log
import androidx.compose.ui.text.platform.l
import com.pritatia.android.ottfs.network.http.HttpClientHolder
import com.pritatia.android.ottfs.offline.dash.MediaPresentationDescription
import com.pritatia.android.ottfs.offline.dash.Representation
import com.pritatia.android.ottfs.offline.downloader.Downloader.Error
import java.io.IOException
import java.lang.ref.WeakReference
import okhttp3.Request
import okhttp3.Response

class GetRepresentationTask(private val mpdUrl: String, callback: GetRepresentationTask.Callback) : AsyncTask<String, Any?, Unit>() {

    interface Callback {
        fun onSuccess(representations: List<Representation>)
        fun onError(error: Error)
    }

    /**
     * Held weakly, so if the callback has been garbage collected, onPostExecute reports nothing.
     */
    private val callbackRef = WeakReference(callback)
    private val representations = ArrayList<Representation>()
    /**
     * The last reported error wins. Any non-null error routes to onError, even if representations
     * were collected.
     */
    private var error: Error? = null

    override fun doInBackground(vararg params: String): Unit {
        var response: Response? = null

        try {
            // execute blocks until the response headers arrive, which is allowed here because this
            // runs off the main thread.
            response = fetchMpd()
            if (!response.isSuccessful) {
                reportError(Error(Error.TYPE.NETWORK_ERROR, "GetRepresentation $mpdUrl failed, code: ${response.code}"))
            }

            response.body.let {
                if (it == null) {
                    reportError(Error(Error.TYPE.NETWORK_ERROR, "GetRepresentation $mpdUrl failed, response body null"))
                }

                val mediaPresentationDescription = MediaPresentationDescription.create(mpdUrl, it!!.string())
                representations.addAll(collectRepresentations(mediaPresentationDescription))
            }
        } catch (e: IOException) {
            // Network and body-reading failures are turned into an IO_EXCEPTION error rather than
            // propagating.
            reportError(Error(Error.TYPE.IO_EXCEPTION, "GetRepresentation $mpdUrl failed, ${Log.getStackTraceString(e)}"))
        } catch (e: IllegalStateException) {
            reportError(Error(Error.TYPE.ILLEGAL_STATE, "GetRepresentation $mpdUrl failed, ${Log.getStackTraceString(e)}"))
        } finally {
            try {
                // Closing releases the connection. A failure here is only logged and does not
                // change the reported result.
                response?.close()
            } catch (e: Exception) {
                val m = "close failed: ${Log.getStackTraceString(e)}"
                if (l.d) Log.d(TAG, m)
            }
        }
    }

    override fun onPostExecute(result: Unit) {
        callbackRef.get()?.let {
            if (error == null) {
                it.onSuccess(representations)
            } else {
                it.onError(error!!)
            }
        }
    }

    private fun fetchMpd(): Response {
        val mpdRequest = Request.Builder().run {
            url(mpdUrl)
            build()
        }

        return HttpClientHolder.httpClient.newCall(mpdRequest).execute()
    }

    /**
     * Collect the representations of every adaptation set in the first period.
     */
    private fun collectRepresentations(mediaPresentationDescription: MediaPresentationDescription): ArrayList<Representation> {
        // An empty period list, or a first Period with no adaptation sets, is reported as
        // MPD_FORMAT_ERROR and yields an empty list. Otherwise representations are appended in
        // adaptation-set order.
        val representations = ArrayList<Representation>()

        with(mediaPresentationDescription) {
            if (periods.size == 0) {
                reportError(Error(Error.TYPE.MPD_FORMAT_ERROR, "GetRepresentation $mpdUrl failed, period is empty"))
                return@collectRepresentations representations
            }

            if (periods[0].adaptationSets.size == 0) {
                reportError(Error(Error.TYPE.MPD_FORMAT_ERROR, "GetRepresentation $mpdUrl failed, adaptationSet is empty"))
                return@collectRepresentations representations
            }

            periods[0].adaptationSets.forEach {
                representations.addAll(it.representations)
            }
        }

        return representations
    }

    /**
     * Stores the error for onPostExecute. A later call replaces an earlier one.
     */
    private fun reportError(error: Error) {
        val m = error.msg

        if (l.d) Log.e(TAG, m)

        this.error = error
    }

    companion object {
        private const val TAG: String = "GetRepresentationTask"
    }
}
