/*
 * Finishes the video player activity held on SmapassApplication, and removes its task, when the
 * app's task is removed. Binding is not supported because onBind returns null.
 */
package com.lanretix.pass.launcher.video

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.lanretix.pass.launcher.application.SmapassApplication

/**
 * タスクが削除されたときに動画プレイヤー画面を終了する
 */
internal class VideoPlayerService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        val application = application as SmapassApplication
        // The isFinishing check keeps an activity that is already finishing from being finished a
        // second time.
        if (application.videoPlayerActivity != null && !application.videoPlayerActivity!!.isFinishing) {
            application.videoPlayerActivity?.finishAndRemoveTask()
        }
    }
}
