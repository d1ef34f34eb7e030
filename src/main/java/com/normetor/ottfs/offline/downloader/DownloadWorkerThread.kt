/*
 * A HandlerThread that runs Runnables one at a time, in posting order, on its own looper, through
 * a handler built on the first post.
 */
package com.normetor.ottfs.offline.downloader

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

class DownloadWorkerThread(name: String?) : HandlerThread(name) {
    /**
     * Created on first use. Reading looper waits until the started thread has prepared it.
     */
    private val handler: WorkerHandler by lazy { WorkerHandler(looper) }

    /**
     * start() must come first, because getLooper returns null on a thread that is not yet alive.
     */
    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    override fun onLooperPrepared() {
        super.onLooperPrepared()
    }

    private class WorkerHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // post() runs its Runnable as the message callback and never reaches handleMessage, so
            // this branch only runs Runnables sent as the message obj.
            val what = msg.obj
            if (what is Runnable) {
                what.run()
            }
        }
    }
}
