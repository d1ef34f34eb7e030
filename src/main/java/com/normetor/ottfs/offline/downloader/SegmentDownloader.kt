/*
 * Downloads a download's segment files over HTTP on a fixed thread pool, with at most pool-size
 * requests in flight per download. execute turns the entity's needDownloadSegmentUrls into a
 * queue, submits the first batch and records a DownloadTask for it. Each DownloadRunnable fetches
 * one URL, streams the body to the segment file and posts itself to a main-looper handler. The
 * handler removes the finished runnable from its task, then either submits the next queued URL or
 * forgets the task once the queue and the in-flight list are both empty. It then reports the
 * segment's success or error through Callback2. Cancelling a task flags its runnables so their
 * results are ignored.
 */
package com.normetor.ottfs.offline.downloader

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.collection.ArrayMap
import com.normetor.ottfs.download.util.HttpClientProvider
import com.normetor.ottfs.download.util.IoUtils
import com.normetor.ottfs.log.Logger2
import com.normetor.ottfs.offline.db.download.DownloadEntity
import com.normetor.ottfs.offline.model.Segment
import okhttp3.Request
import okhttp3.Response
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.min

internal class SegmentDownloader(callback: Callback2, maxThreadPoolSize: Int) {

    /**
     * Created on first use; a threadPoolSize of zero or less makes Executors.newFixedThreadPool
     * throw IllegalArgumentException.
     */
    private val executorService: ExecutorService by lazy { Executors.newFixedThreadPool(threadPoolSize) }

    private val threadPoolSize: Int by lazy { maxThreadPoolSize }

    /**
     * The first batch per download equals the pool size; later submissions come one at a time as
     * runnables finish.
     */
    private val runnableQueueingSize: Int by lazy { threadPoolSize }

    /**
     * Keyed by downloadId; read and changed by execute, cancelTask and the main-thread handler.
     */
    private val tasks = ArrayMap<Int, DownloadTask>()

    private val uiHandler = UiHandler(this, callback)

    fun execute(download: DownloadEntity) {
        val logDebug = "execute ${download.downloadId} task"
        Logger2.writer.debug(TAG, logDebug)
        val previousTask = tasks[download.downloadId]
        if (previousTask != null) {
            cancelTask(previousTask)
        }

        val task = DownloadTask(
            downloadId = download.downloadId,
            urls       = ArrayDeque(download.needDownloadSegmentUrls)
        )
        // Example: with a pool of 4 and 10 URLs, 4 runnables are submitted and 6 URLs stay in the
        // deque.
        submitSegments(download, task, runnableQueueingSize)

        tasks[download.downloadId] = task
    }

    /**
     * Takes up to size URLs from the head of the deque; with an empty deque the range 1..0 is
     * empty and nothing is submitted.
     */
    private fun submitSegments(download: DownloadEntity, task: DownloadTask, size: Int) {
        task.urls.let { deque ->
            val submit = size.coerceAtMost(deque.size)
            for (i in 1..submit) {
                val url = deque.poll()
                val segment = Segment(download, url)
                DownloadRunnable(download, segment, uiHandler).let { runnable ->
                    executorService.submit(runnable)
                    task.runnables.add(runnable)
                }
            }
        }
    }

    /**
     * Only sets flags: runnables still queued return at once, and one already running stops after
     * its request or finishes writing, but either way the handler ignores it.
     */
    internal fun cancelTask(task: DownloadTask) {
        val logDebug = "cancel ${task.downloadId} task"
        Logger2.writer.debug(TAG, logDebug)
        task.runnables.forEach { runnable ->
            runnable.cancelled = true
        }
        // Removing the entry means late messages from this task's runnables cannot refill it.
        tasks.remove(task.downloadId)
    }

    /**
     * urls holds the URLs not yet submitted; runnables holds those submitted and not yet reported
     * back.
     */
    private class DownloadTask(val downloadId: Int, val urls: ArrayDeque<String>) {
        val runnables = ArrayList<DownloadRunnable>()
    }

    private class UiHandler(private val downloader: SegmentDownloader, private val callback: Callback2) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // what == 0: a DownloadRunnable has finished
            if (msg.what == 0) {
                val dr = msg.obj as DownloadRunnable
                // A cancelled runnable is ignored entirely, with no refill and no callback.
                if (!dr.cancelled) {
                    downloader.tasks[dr.entity.downloadId]?.also { task ->
                        task.runnables.remove(dr)
                        // The refill happens even after an error, so one failed segment does not
                        // stop the remaining ones.
                        if (task.urls.isEmpty() && task.runnables.isEmpty()) {
                            downloader.tasks.remove(dr.entity.downloadId)
                        } else {
                            downloader.submitSegments(dr.entity, task, 1)
                        }
                    }

                    // The callback still fires when the task entry is gone, as long as the
                    // runnable was not cancelled.
                    val e = dr.error
                    if (e != null) {
                        callback.onError(dr.entity, dr.segment, e)
                    } else {
                        callback.onSuccess(dr.entity, dr.segment)
                    }
                }
            }
        }
    }

    private class DownloadRunnable(val entity: DownloadEntity, val segment: Segment, uiHandler: UiHandler) : Runnable {

        private val weakUIHandler = WeakReference(uiHandler)

        @Volatile
        var cancelled = false

        // deletes a partially written segment file
        private val revertRunnable = object : Runnable {
            override fun run() {
                val logWarn = writeFailMessage("revertRunnable, ${segment.name} delete success: ${File(segment.filePath).delete()}")
                Logger2.writer.warning(TAG, logWarn)
            }
        }

        /**
         * Assigned only when executeRequest returns, so isInitialized must be checked before
         * closing it on early exits.
         */
        private lateinit var response: Response
        var error: Downloader.Error? = null

        override fun run() {
            try {
                if (cancelled) {
                    return
                }

                download()
                // A cancellation that arrives during the request closes the response without
                // writing the file.
                if (cancelled || error != null) {
                    if (::response.isInitialized) {
                        IoUtils.closer.closeQuietly(response, TAG)
                    }
                    return
                }

                writeToFile()
            } finally {
                notifyUi()
            }
        }

        private fun download() {
            try {
                response = executeRequest()
            } catch (e: IOException) {
                e.printStackTrace()
                fail(Downloader.Error(Downloader.Error.TYPE.NETWORK_ERROR, failMessage("the request could not be executed")))
                return
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                fail(Downloader.Error(Downloader.Error.TYPE.ILLEGAL_STATE, failMessage("the call has already been executed")))
                return
            }

            if (!response.isSuccessful) {
                // Example: 404 gives 4 and a client error, 503 gives a server error, and 304 falls
                // to the other type.
                val type = when (response.code / 100) {
                    4 -> Downloader.Error.TYPE.HTTP_CLIENT_ERROR
                    5 -> Downloader.Error.TYPE.HTTP_SERVER_ERROR
                    else -> Downloader.Error.TYPE.HTTP_OTHER_ERROR
                }
                fail(Downloader.Error(type, failMessage("code: ${response.code}")))
                return
            }

            if (response.body == null) {
                fail(Downloader.Error(Downloader.Error.TYPE.IO_EXCEPTION, failMessage("response body null")))
                return
            }

            val logDebug = "download segment ${segment.name} complete ${Thread.currentThread().id}"
            Logger2.writer.debug(TAG, logDebug)

        }

        private fun writeToFile() {
            val file = File(segment.filePath)
            val outputFileParent = file.parentFile
            // mkdirs returns false when the folder already exists, so isDirectory tells that case
            // apart from a real failure.
            if (!outputFileParent.mkdirs() && !outputFileParent.isDirectory) {
                IoUtils.closer.closeQuietly(response, TAG)
                fail(Downloader.Error(Downloader.Error.TYPE.IO_EXCEPTION, writeFailMessage("can't create parent folder: ${file.parentFile.absolutePath}")))
                return
            }

            // The 512 KiB array is both the read chunk and the output buffer size.
            val data = ByteArray(512 * 1024)
            var byteRead: Int
            val inputStream = BufferedInputStream(response.body?.byteStream())
            val outputStream = try {
                BufferedOutputStream(FileOutputStream(file), data.size)
            } catch (e: IOException) {
                e.printStackTrace()
                IoUtils.closer.closeQuietly(inputStream, TAG)
                IoUtils.closer.closeQuietly(response, TAG)
                fail(Downloader.Error(Downloader.Error.TYPE.IO_EXCEPTION, writeFailMessage(e.message ?: "")))
                return
            }
            try {
                // read returns -1 at end of stream, which ends the loop.
                while (inputStream.read(data).also { byteRead = it } > 0) {
                    outputStream.write(data, 0, byteRead)
                }
                outputStream.flush()

                val logDebug = "write segment complete: ${segment.name}"
                Logger2.writer.debug(TAG, logDebug)
            } catch (e: IOException) {
                e.printStackTrace()
                // Deleting the partial file matters because prepareSegments in MpdDownloader
                // treats any non-empty local file as already downloaded.
                revertRunnable.run()
                fail(Downloader.Error(Downloader.Error.TYPE.IO_EXCEPTION, writeFailMessage(e.message ?: "")))
            } finally {
                IoUtils.closer.closeQuietly(inputStream, TAG)
                IoUtils.closer.closeQuietly(outputStream, TAG)
                IoUtils.closer.closeQuietly(response, TAG)
            }
        }

        /**
         * Blocking call made on a pool thread; the client comes from the shared provider.
         */
        private fun executeRequest(): Response {
            val client = HttpClientProvider.okhttpClient.value

            val request = Request.Builder().url(segment.url).build()
            val logDebug = "executeDownloadRequest() ${segment.url}"
            Logger2.writer.debug(TAG, logDebug)

            return client.newCall(request).execute()
        }

        private fun fail(e: Downloader.Error) {
            val logError = e.msg
            Logger2.writer.error(TAG, logError)
            error = e
        }

        /**
         * Posts this runnable to the main looper; if the handler has been collected, nothing is
         * reported.
         */
        private fun notifyUi() {
            weakUIHandler.get()?.let { uiHandler ->
                uiHandler.obtainMessage().also { message ->
                    message.what = 0
                    message.obj = this
                }.sendToTarget()
            }
        }

        private fun failMessage(message: String) = "download segment ${segment.name} failed, $message"

        private fun writeFailMessage(message: String) = "write segment ${segment.name} failed, $message"

        companion object{
            private const val TAG = SegmentDownloader.TAG
        }
    }

    /**
     * Builds a fixed pool sized by the downloader's threadPoolSize whenever it is invoked.
     */
    class ThreadPoolFactory(private val segmentDownloader: SegmentDownloader) : Function0<ExecutorService> {
        override fun invoke(): ExecutorService {
            return Executors.newFixedThreadPool(segmentDownloader.threadPoolSize)
        }
    }

    /**
     * Example: a threadPoolSize of 4 yields 12.
     */
    class QueueSizeProvider(private val segmentDownloader: SegmentDownloader) : Function0<Int> {
        override fun invoke(): Int {
            return segmentDownloader.threadPoolSize * 3
        }
    }
    // The pool never gets more threads than the device has processors
    class ThreadPoolSizeLogger(private val desired: Int) : Function0<Int> {
        /**
         * Example: desired 8 on a device with 4 processors returns 4, and desired 2 returns 2.
         */
        override fun invoke(): Int {
            val system = Runtime.getRuntime().availableProcessors()
            Logger2.writer.debug(TAG, "threadPoolSize, desire: $desired, system: $system")
            return min(desired, system)
        }
    }

    /**
     * Called on the main thread once per segment that finished without being cancelled.
     */
    interface Callback2 {
        fun onSuccess(download: DownloadEntity, segment: Segment)

        fun onError(download: DownloadEntity, segment: Segment, error: Downloader.Error)
    }

    companion object {
        internal const val TAG = "i"
    }
}
