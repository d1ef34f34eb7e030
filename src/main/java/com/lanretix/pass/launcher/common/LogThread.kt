/*
 * Shares one mutable HandlerThread and Handler pair, both null until assigned.
 */
package com.lanretix.pass.launcher.common

import android.os.Handler
import android.os.HandlerThread

class LogThread {
    companion object {
        var handlerThread: HandlerThread? = null
        var handler: Handler? = null
    }
}
