/*
 * Downloads an MPD on a background thread with a blocking OkHttp call, parses it and collects the
 * Representations of every AdaptationSet in its first Period. IO and illegal-state failures go
 * through reportError into lastError instead of being thrown. onPostExecute, on the main thread,
 * then calls onError if any error was recorded and onSuccess otherwise, and neither if the
 * callback has since been collected.
 */
package com.normetor.ottfs.offline.downloader

import android.os.AsyncTask
import android.util.Log
import com.normetor.ottfs.download.util.HttpClientProvider
import com.normetor.ottfs.download.util.IoUtils
import com.normetor.ottfs.log.Logger2
import com.normetor.ottfs.offline.dash.MediaPresentationDescription
import com.normetor.ottfs.offline.dash.Representation
import java.io.IOException
import java.lang.ref.WeakReference
import okhttp3.Request
import okhttp3.Response

class GetRepresentationTask(
    private val mpdUrl: String,
    callback: Callback,
) : AsyncTask<String, Unit, Unit>() {

    interface Callback {
        fun onSuccess(representations: List<Representation>)
        fun onError(error: Downloader.Error)
    }

    /**
     * Held weakly, so the task does not keep the callback reachable; if it is collected before
     * onPostExecute, the result is silently discarded.
     */
    private val weakCallback: WeakReference<Callback> = WeakReference(callback)
    private var lastError: Downloader.Error? = null
    val representations = ArrayList<Representation>()

    /**
     * Only periods[0] is read: with two Periods, the second one's Representations are never
     * returned. An empty period list or an empty first Period yields an empty list and records an
     * error, so calling this directly also marks the task as failed.
     */
    fun extractRepresentations(mpd: MediaPresentationDescription): ArrayList<Representation> {
        var error: Downloader.Error? = null
        val representations = ArrayList<Representation>()
        if (mpd.periods.count() == 0) {
            error = Downloader.Error(Downloader.Error.TYPE.MPD_FORMAT_ERROR,
                "GetRepresentation $mpdUrl failed, period is empty")
        } else if (mpd.periods[0].adaptationSets.count() == 0) {
            error = Downloader.Error(Downloader.Error.TYPE.MPD_FORMAT_ERROR,
                "GetRepresentation $mpdUrl failed, adaptationSet is empty")
        } else for (set in mpd.periods[0].adaptationSets) {
            representations.addAll(set.representations)
        }
        if (error != null) {
            reportError(error)
        }

        return representations
    }

    override fun doInBackground(vararg params: String): Unit {
        var response: Response? = null
        try {
            response = fetchMpd()
            // Recording the error does not stop the method; the body below is still read and
            // parsed, and a later failure replaces this error in lastError.
            if (!response.isSuccessful) {
                reportError(Downloader.Error(Downloader.Error.TYPE.NETWORK_ERROR, "GetRepresentation $mpdUrl failed, code: ${response.code}"))
            }
            val body = response.body
            if (body == null) {
                reportError(Downloader.Error(Downloader.Error.TYPE.NETWORK_ERROR, "GetRepresentation $mpdUrl failed, response body null"))
            }

            val mpd = MediaPresentationDescription.create(mpdUrl, body!!.string())
            representations.addAll(extractRepresentations(mpd))
        } catch (e: IOException) {
            reportError(Downloader.Error(Downloader.Error.TYPE.IO_EXCEPTION, "GetRepresentation $mpdUrl failed, ${Log.getStackTraceString(e)}"))
        } catch (e: IllegalStateException) {
            reportError(Downloader.Error(Downloader.Error.TYPE.ILLEGAL_STATE, "GetRepresentation $mpdUrl failed, ${Log.getStackTraceString(e)}"))
        } finally {
            IoUtils.closer.closeQuietly(response, TAG)
        }
    }

    override fun onPostExecute(result: Unit?) {
        val callback = weakCallback.get() ?: return
        // An error takes precedence: any Representations gathered before it are not delivered.
        lastError?.let { error ->
            callback.onError(error)
            return
        }
        callback.onSuccess(representations)
    }

    private fun reportError(error: Downloader.Error) {
        Logger2.writer.error(TAG, error.msg)
        lastError = error
    }

    private fun fetchMpd(): Response {
        val client = HttpClientProvider.okhttpClient

        val request = Request.Builder().url(mpdUrl).build()
        // execute() blocks until the response arrives and throws IOException on network failure,
        // which doInBackground catches.
        return client.newCall(request).execute()
    }

    companion object {
        private const val TAG = "GetRepresentationTask"
    }
}
