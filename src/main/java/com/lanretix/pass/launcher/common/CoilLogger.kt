/*
 * Passes Coil's log calls to LogUtil.log2, so each one becomes a DEBUG line tagged CoilLogger that
 * shows Coil's tag, priority, message and throwable.
 */
package com.lanretix.pass.launcher.common

import android.util.Log
import coil.util.Logger

internal class CoilLogger : Logger {
    override var level: Int = Log.INFO

    override fun log(tag: String, priority: Int, message: String?, throwable: Throwable?) {
        LogUtil.log2("CoilLogger",
                "tag:[$tag] priority:[$priority] message:[$message] throwable:[$throwable]")
    }
}
