/*
 * Reports the end of a request: success, or a code with its exception.
 */
package com.zalleto.karuta.playback.sdk

interface PlaybackCallback {
    fun onSuccess()
    fun onError(errorCode: Int, exception: PlaybackException)
}
