package com.zalleto.karuta.playback.sdk

import android.os.SystemClock
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import kotlinx.coroutines.launch
import okhttp3.Request

private const val TAG = "KKStreamingRequest"

/**
 * Downloads the track from [StreamingRequest.url] into the cache file, decrypting it on the fly
 * when a cipher is set, and retries failed connections until the read timeout has elapsed.
 *
 * N.B. "downloaded" is the number of bytes received from the network
 * and "skipped" is the number of bytes written to the cache file.
 */
internal fun StreamingRequest.downloadAndParse(vararg params: Any?) {

    listener = params[0] as DownloadCallback
    // Any earlier file at this path is removed, so each run starts writing from an empty cache
    // file.
    File(filePath).delete()
    val cacheFile = try {
        RandomAccessFile(filePath, "rw")
    } catch (e: IOException) {
        // A full disk sets paused; any other open failure only logs and returns.
        if (e.message != null && e.message!!.contains("No space left")) paused = true
        logger.logError(TAG, "cacheFile IOException ${logger.getStackTraceText(e)}", e)
        return
    }
    logger.logKaruta("downloading track from: $url")

    var downloaded = 0L
    var total = 0L
    var skipped = 0L
    var started = 0L

    a@ do {
        // total length as known when the current attempt fails
        var expectedTotal = total
        try {
            val reqNetw = Request.Builder().url(url)
            if (downloaded != 0L) {
                // Asks the server to resume at the first byte not yet received; after 1000 bytes
                // the header is "bytes=1000-".
                reqNetw.header("Range", "bytes=$downloaded-")
            } // header Range replies Content-Length and Content-Range
            call = StreamingRequest.sharedClient.newCall(reqNetw.build())
            response = call!!.execute()

            val code = response!!.code
            val bufInput = response!!.body!!.byteStream()
            logger.logWarning(TAG, "network response = ${response.toString()}")
            if (code != 200 && code != 206) {
                val msg = "network error: response = ${response.toString()}"
                logger.logError(TAG, msg, Throwable(msg))
                // A status other than 200 or 206 ends the download at once, without retrying.
                this.started = true; break@a
            }

            // a plain 200 reply ignores the Range header, so the bytes already received are skipped
            if (downloaded != 0L && code == 200) {
                var i = 0; while (i < downloaded) i = (bufInput.skip(downloaded - i) + i).toInt()
            }

            // Total is taken only from the first successful response; later retries keep it.
            if (total == 0L) {
                // The total bytes in the content
                total = response!!.body!!.contentLength().toInt().toLong()
                expectedTotal = total
                // With a cipher the file is 1024 bytes shorter than the content; for 5,000,000
                // bytes it is sized 4,998,976.
                cacheFile.setLength(total - if (cipher == null) 0 else 1024)
            }

            while (true) {
                val length = bufInput.read(readBuffer, 0, 65536).toLong()
                if (length != -1L) {
                    // Cancellation is checked for each chunk; it aborts the call and leaves the
                    // retry loop.
                    synchronized(cancelled) {
                        if (cancelled) {
                            call?.cancel(); break@a
                        }
                        val activeCipher = cipher
                        val decryptedBytes =
                            if (activeCipher != null) activeCipher.update(readBuffer, 0, length.toInt(), writeBuffer).toLong() else length
                        downloaded += length
                        if (decryptedBytes > 0) {
                            if (cipher != null) cacheFile.write(
                                writeBuffer,
                                0,
                                decryptedBytes.toInt()
                            )
                            else cacheFile.write(readBuffer, 0, decryptedBytes.toInt())
                            skipped += decryptedBytes
                            // Bytes still to receive plus bytes already written; with total 1000,
                            // downloaded 600 and skipped 590 this gives 990.
                            expectedTotal = total - downloaded + skipped
                            val values = arrayOf(skipped, expectedTotal)
                            launch { progressUpdate(values) }
                        }
                    }
                } else break
            }
            // Reaching the end of the stream clears started, which ends the retry loop.
            keepPartialFile = true
            this.started = false
            total = expectedTotal
        } catch (e: Exception) {
            total = expectedTotal
            logger.logError(
                TAG,
                "connection to $url failed! ${logger.getStackTraceText(e)}",
                e
            )
            // The timestamp is set only on the first failure after a success, so readTimeoutMs
            // bounds the whole run of retries.
            if (!this.started) started = System.currentTimeMillis()
            if (e.message != null && e.message!!.contains("No space left")) {
                // A full disk pauses the request and stops retrying.
                paused = true; break@a
            }
            this.started = true
            SystemClock.sleep(retryDelayMs)
        } finally {
            response?.body?.close()
        }
    }
    // Retries while the last attempt failed, less than readTimeoutMs has passed since the first
    // failure, and the request is not cancelled.
    while (this.started && (System.currentTimeMillis() - started) < readTimeoutMs && !cancelled)


    try {
        cacheFile.close()
    } catch (e: Exception) {
        logger.logError(TAG, "close cacheFile stream failed! ${logger.getStackTraceText(e)}", e)
    }
    // The outcome reaches the listener on the request's main scope: complete, out of space, or
    // failed after retrying until the read timeout.
    val callback = listener ?: return
    if (cancelled) return
    launch {
        when {
            paused -> callback.onFinish()
            this@downloadAndParse.started -> callback.onError(Throwable("Download failed: $url"))
            else -> callback.onStart()
        }
    }
}
