/*
 * Started with a push id extra, it queues a background report with reaction false for that push;
 * an absent or empty id queues nothing.
 */
package com.lanretix.smartpass.push.opo

import android.content.Intent
import android.os.IBinder

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OpoNotificationDeleteService : Hilt_OpoNotificationDeleteService() {

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.getStringExtra("extra_push_id")?.let { pushId ->
            if (pushId.isNotEmpty()) {
                OpoReportWorker.enqueueReport(application, pushId, false)
            }
        }
        // The superclass result decides the restart behaviour returned to the system.
        return super.onStartCommand(intent, flags, startId)
    }

    companion object
}
