/*
 * Prepares a DASH download on a worker thread by loading the MPD from a local file when a
 * non-empty one exists, or else downloading it, keeping only one video and one audio
 * representation and saving that copy. It then lists the segments that still lack a local file.
 * Each task runs as a DownloadRunnable posted to the DownloadWorkerThread and tracked in
 * runnableMap by downloadId. The finished runnable is sent to a main-looper Handler, which calls
 * DownloadCallback on the main thread. Starting a download again for the same id first cancels the
 * earlier runnable, whose result is then discarded.
 */
package com.normetor.ottfs.offline.downloader

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import androidx.collection.ArrayMap
import com.normetor.ottfs.download.util.DashUtils
import com.normetor.ottfs.download.util.HttpClientProvider
import com.normetor.ottfs.download.util.IoUtils
import com.normetor.ottfs.log.Logger
import com.normetor.ottfs.offline.db.download.DownloadEntity
import com.normetor.ottfs.offline.dash.MediaPresentationDescription
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.StringReader
import java.io.StringWriter
import java.lang.ref.WeakReference
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.xmlpull.v1.XmlPullParserException

class MpdDownloader(
    private val executor: DownloadWorkerThread,
    private val callback: DownloadCallback
) {
    /**
     * At most one live runnable per downloadId: execute replaces the entry, and the handler or
     * cancelRunnable removes it.
     */
    internal val runnableMap = ArrayMap<Int, DownloadRunnable>()
    private val callbackHandler = CallbackHandler(this, callback)
    /**
     * Bound to the main looper, so DownloadCallback methods run on the main thread whatever thread
     * the runnable used.
     */
    internal class CallbackHandler(
        private val downloader: MpdDownloader,
        private val callback: DownloadCallback
    ) : Handler(Looper.getMainLooper()) {
        companion object
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // A runnable has finished; results of cancelled runnables are dropped
                0 -> {
                    val runnable = msg.obj as DownloadRunnable
                    // Returning before the map removal matters, because cancelRunnable already
                    // removed this id and the entry may now belong to a newer runnable for the
                    // same download.
                    if (runnable.cancelled) return
                    downloader.runnableMap.remove(runnable.task.downloadId)
                    // An error takes precedence, so onSuccess is reached only when no step
                    // recorded an error.
                    if (runnable.error != null) {
                        callback.onError(runnable.task, runnable.error!!)
                        return
                    }
                    callback.onSuccess(runnable.task, runnable.segmentUrls)
                }
            }
        }
    }
    /**
     * Carries one task through fetch, filter and segment listing, and keeps the results in fields
     * that the handler reads after the completion message arrives.
     */
    internal class DownloadRunnable(val task: DownloadEntity, handler: CallbackHandler) : Runnable {
        /**
         * Assigned by the local-file parse, by fetchMpd or by generateMpd; being lateinit, reading
         * it before one of these succeeds throws.
         */
        lateinit var mpd: MediaPresentationDescription
        /**
         * Raw downloaded text, set only by fetchMpd and read by generateMpd; the local-file branch
         * never sets it and never needs it.
         */
        lateinit var mpdStr: String
        /**
         * Filled by prepareSegments with the remote URLs whose local file is missing or empty,
         * then passed as-is to onSuccess.
         */
        val segmentUrls = ArrayList<String>()
        var error: Downloader.Error? = null

        /**
         * Volatile because cancelRunnable sets it from another thread while run polls it between
         * steps.
         */
        @Volatile
        var cancelled = false
        /**
         * Held weakly so a queued runnable does not keep the handler, and through it the
         * downloader, reachable; if it is cleared the result is dropped.
         */
        private val handlerRef = WeakReference(handler)
        val deleteTask = Runnable {
            File(task.mpdFilePath).delete()
        }
        /**
         * Posted by cancelRunnable and run by notifyResult on failure, so both paths remove the
         * local MPD file.
         */
        val cancelTask = Runnable {
            deleteTask.run()
        }

        override fun run() {
            try {
                if (cancelled) return
                val mpdFile = File(task.mpdFilePath)
                // A non-empty file at mpdFilePath is parsed as it is, with no fetching or
                // filtering; generateMpd writes to that same path, so a later run reuses its
                // output.
                if (mpdFile.exists() && mpdFile.length() > 0) {
                    try {
                        mpd = FileReader(File(task.mpdFilePath)).use { MediaPresentationDescription.create(task.mpdUrl, it) }
                    } catch (e: XmlPullParserException) {
                        setError(Downloader.Error(Downloader.Error.TYPE.MPD_PARSER_ERROR, "parseMPD ${task.mpdUrl} failed, ${Log.getStackTraceString(e)}"))
                    } catch (e: IllegalArgumentException) {
                        setError(Downloader.Error(Downloader.Error.TYPE.MPD_PARSER_ERROR, "parseMPD ${task.mpdUrl} failed, ${Log.getStackTraceString(e)}"))
                    } catch (e: IOException) {
                        setError(Downloader.Error(Downloader.Error.TYPE.IO_EXCEPTION, "parseMPD ${task.mpdUrl} failed, ${Log.getStackTraceString(e)}"))
                    }
                    if (cancelled || error != null) return
                } else {
                    fetchMpd()
                    if (cancelled || error != null) return
                    generateMpd()
                    if (cancelled || error != null) return
                }
                prepareSegments()
            } finally {
                notifyResult()
            }
        }

        private fun notifyResult() {
            // On failure the local MPD file is removed
            if (error != null) cancelTask.run()
            // If the handler has been collected, no message is sent and the result is lost.
            val handler = handlerRef.get() ?: return
            handler.obtainMessage().apply {
                what = 0
                obj = this@DownloadRunnable
                sendToTarget()
            }
        }

        // Writes an MPD holding only the selected video and audio representations to the local file
        private fun generateMpd() {
            val url = task.mpdUrl
            val selectedRepIds = ArrayList<String>()
            // Each mime type contributes at most one id, so the list holds zero, one or two ids.
            val videoRep = DashUtils.helper.findRepresentation(mpd, "video/mp4")
            if (videoRep != null) selectedRepIds.add(videoRep.id)
            val audioRep = DashUtils.helper.findRepresentation(mpd, "audio/mp4")
            if (audioRep != null) selectedRepIds.add(audioRep.id)
            // Filters the fetched text in mpdStr, so this must run only after fetchMpd succeeded.
            val input = StringReader(mpdStr)
            val output = StringWriter()
            var writer: BufferedWriter? = null
            val gen = GenSelectedRepMPD(selectedRepIds, input, output)
            try {
                gen.generate()
                writer = BufferedWriter(FileWriter(task.mpdFilePath))
                writer.write(gen.writer.toString())
                writer.flush()
                // Re-parses the filtered XML so that prepareSegments sees only the kept
                // representations, not the full fetched manifest.
                mpd = MediaPresentationDescription.create(url, gen.writer.toString())
            } catch (e: XmlPullParserException) {
                setError(Downloader.Error(Downloader.Error.TYPE.MPD_PARSER_ERROR, "generateMPD $url failed, ${Log.getStackTraceString(e)}"))
            } catch (e: IllegalArgumentException) {
                setError(Downloader.Error(Downloader.Error.TYPE.MPD_PARSER_ERROR, "generateMPD $url failed, ${Log.getStackTraceString(e)}"))
            } catch (e: IOException) {
                setError(Downloader.Error(Downloader.Error.TYPE.IO_EXCEPTION, "generateMPD $url failed, ${Log.getStackTraceString(e)}"))
            } finally {
                IoUtils.closer.closeQuietly(gen.writer, TAG)
                IoUtils.closer.closeQuietly(writer, TAG)
            }
        }

        /**
         * The call is synchronous and blocks the worker thread until the response headers arrive
         * or an IOException is thrown.
         */
        private fun executeRequest(): Response {
            val request: Request = Request.Builder()
                .url(task.mpdUrl)
                .build()
            val client: OkHttpClient = HttpClientProvider.okhttpClient
            return client.newCall(request).execute()
        }
        /**
         * Only records and logs the error; run checks the error field after each step to stop the
         * pipeline.
         */
        private fun setError(error: Downloader.Error) {
            Logger.writer.error(TAG, error.msg)
            this.error = error
        }

        private fun fetchMpd() {
            val url = task.mpdUrl
            var response: Response? = null
            try {
                response = executeRequest()
                // Any status outside 200 to 299 fails with the status code and leaves mpd and
                // mpdStr unset.
                if (!response.isSuccessful) {
                    setError( Downloader.Error(Downloader.Error.TYPE.NETWORK_ERROR, "downloadMPD $url failed, code: ${response.code()}") )
                    return
                }
                val body: ResponseBody = response.body() ?: run {
                    setError(Downloader.Error(Downloader.Error.TYPE.NETWORK_ERROR, "downloadMPD $url failed, response body null"))
                    return
                }
                // string() reads the whole body into memory before parsing.
                mpdStr = body.string()
                mpd = MediaPresentationDescription.create(url, mpdStr)
            } catch (e: XmlPullParserException) {
                setError(Downloader.Error(Downloader.Error.TYPE.MPD_PARSER_ERROR, "downloadMPD $url failed, ${Log.getStackTraceString(e)}"))
            } catch (e: IllegalArgumentException) {
                setError(Downloader.Error(Downloader.Error.TYPE.MPD_PARSER_ERROR, "downloadMPD $url failed, ${Log.getStackTraceString(e)}"))
            } catch (e: IOException) {
                e.printStackTrace()
                setError(Downloader.Error(Downloader.Error.TYPE.IO_EXCEPTION, "downloadMPD $url failed, ${Log.getStackTraceString(e)}"))
            } catch (e: IllegalStateException) {
                setError(Downloader.Error(Downloader.Error.TYPE.ILLEGAL_STATE, "downloadMPD $url failed, ${Log.getStackTraceString(e)}"))
            } finally {
                // Runs on every path, including the early returns above, so the response is always
                // closed.
                IoUtils.closer.closeQuietly(response, TAG)
            }
        }

        // Collects the segments that have no non-empty local file yet and updates the task's counters
        private fun prepareSegments() {
            // The same helper is called twice, with an empty prefix for remote URLs and with the
            // task folder for local paths; pairing them by index assumes both lists have the same
            // order and length.
            val segmentUrlsInMpd = DashUtils.helper.getSegmentUrls(mpd, "")
            val needDownloadSegmentUrls = segmentUrls
            val localSegmentUrls = DashUtils.helper.getSegmentUrls(mpd, task.folderPath + "/")
            localSegmentUrls.forEachIndexed { index, localFilePath ->
                val segmentFile = File(localFilePath)
                if (!segmentFile.exists() || segmentFile.length() <= 0) {
                    needDownloadSegmentUrls.add(segmentUrlsInMpd[index])
                }
            }
            task.totalSegmentsCount = segmentUrlsInMpd.size
            task.needDownloadSegmentUrls = needDownloadSegmentUrls
            // Example: 120 segments in the MPD and 20 missing or empty files give
            // totalSegmentsCount 120, downloadedSegmentsCount 100.
            task.downloadedSegmentsCount = segmentUrlsInMpd.size - needDownloadSegmentUrls.size
            // Protection data comes only from the first representation of the first adaptation set
            // of the first period; if any of those lists is empty, an empty list is stored.
            task.contentProtections = if (mpd.periods.isNotEmpty() && mpd.periods[0].adaptationSets.isNotEmpty() && mpd.periods[0].adaptationSets[0].representations.isNotEmpty()) {
                mpd.periods[0].adaptationSets[0].representations[0].contentProtections
            } else {
                Log.e(DashUtils.TAG, "period or adaptationSet is empty")
                emptyList()
            }
            Logger.writer.debug(TAG, "needDownloadSegmentUrls: (${needDownloadSegmentUrls.size}/${segmentUrlsInMpd.size})")
        }
    }
    /**
     * Any runnable already tracked for this downloadId is cancelled before the new one is posted,
     * so only the latest run can report a result.
     */
    fun execute(task: DownloadEntity) {
        Logger.writer.debug(TAG, "execute ${task.downloadId} runnable")
        runnableMap[task.downloadId]?.apply {
            cancelRunnable(this)
        }
        DownloadRunnable(task, callbackHandler).also {
            executor.post(it)
            runnableMap[task.downloadId] = it
        }
    }
    interface DownloadCallback {
        fun onSuccess(task: DownloadEntity, segmentUrls: List<String>)
        fun onError(task: DownloadEntity, error: Downloader.Error)
    }
    /**
     * Sets the flag that makes run stop between steps and makes the handler discard the result,
     * queues deletion of the local MPD on the executor, and forgets the id.
     */
    internal fun cancelRunnable(runnable: DownloadRunnable) {
        Logger.writer.debug(TAG, "cancel ${runnable.task.downloadId} runnable")
        runnable.cancelled = true
        executor.post(runnable.cancelTask)
        runnableMap.remove(runnable.task.downloadId)
    }
    companion object {
        private const val TAG = "h"
    }
}
