/*
 * Defers page scripts until ready is set: evaluate runs a script at once or queues it, and flush
 * replays the queue in order.
 */
package com.lanretix.smartpass.ui.home.entertainment

import android.webkit.WebView
import java.util.LinkedList

internal class VideoController {
    var ready = false
    private val pendingScripts = LinkedList<String>()

    fun evaluate(webView: WebView, script: String) {
        if (ready) {
            webView.evaluateJavascript(script, null)
        } else {
            pendingScripts.offer(script)
        }
    }

    /**
     * Called after ready is set, so each polled script runs instead of going back into the queue.
     */
    fun flush(webView: WebView) {
        var script = pendingScripts.poll()
        while (script != null) {
            evaluate(webView, script)
            script = pendingScripts.poll()
        }
    }
}
