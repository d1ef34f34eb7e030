/*
 * Dispatches Handler messages to onMessage normally, but while paused passes each one to
 * onPausedMessage and keeps a copy in pendingMessages.
 */
package com.lanretix.pass.launcher.common

import android.os.Handler
import android.os.Message

import java.util.Vector

abstract class PauseHandler : Handler() {
    @JvmField
    var paused = false

    @JvmField
    val pendingMessages = Vector<Message>()

    abstract fun onMessage(message: Message)

    abstract fun onPausedMessage(message: Message)

    final override fun handleMessage(msg: Message) {
        if (paused) {
            // While paused, a copy of the message is queued for later delivery
            onPausedMessage(msg)
            // A copy is kept because Looper recycles the original Message once handleMessage
            // returns.
            val copied = Message()
            copied.copyFrom(msg)
            pendingMessages.add(copied)
        } else {
            onMessage(msg)
        }
    }
}
