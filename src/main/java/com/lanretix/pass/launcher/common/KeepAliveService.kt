/*
 * A bound service whose onBind hands every client the same companion-held Binder and does nothing
 * else.
 */
package com.lanretix.pass.launcher.common

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class KeepAliveService : Service() {
    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    companion object {
        /** Service binder.  */
        private val binder = Binder()
    }
}
