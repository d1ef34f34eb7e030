package com.normetor.ottfs.offline.downloader

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

class DownloadWorkerThread(name: String?) : HandlerThread(name) {
    /**
     * Assigned only once the looper is prepared. Calling post before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var handler: WorkerHandler

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    override fun onLooperPrepared() {
        super.onLooperPrepared()
        handler = WorkerHandler(looper)
    }

    private class WorkerHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val what = msg.obj
            // Runs a Runnable sent as msg.obj on this thread. Runnables given to post go through
            // the Handler callback, not here.
            if (what is Runnable) {
                what.run()
            }
        }
    }
}
