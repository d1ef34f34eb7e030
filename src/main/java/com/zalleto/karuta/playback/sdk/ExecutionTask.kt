/*
 * Holds a listener and a status, and passes the status to onAdStateChanged when execute runs.
 */
package com.zalleto.karuta.playback.sdk

private class ExecutionTask(
    private val owner: PlaybackListener,
    private val arguments: PlaybackStatus
) {

    fun execute() {
        owner.onAdStateChanged(arguments)
    }
}
