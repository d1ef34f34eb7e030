/*
 * Sends one log entry through the logger queue's chain as a one-item list.
 */
package com.zalleto.karuta.playback.sdk

class PlaybackListSubmitLambda(private val repository: AsyncLogger, private val item: LoggerInfo) {
    suspend operator fun invoke(): Unit {
        repository.logQueue.runChain(listOf(item))
    }
}
