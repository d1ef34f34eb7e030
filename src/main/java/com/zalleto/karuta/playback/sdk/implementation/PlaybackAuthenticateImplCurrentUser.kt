/*
 * Creating this class, or invoking it, always throws NullPointerException.
 */
package com.zalleto.karuta.playback.sdk.implementation

internal class PlaybackAuthenticateImplCurrentUser {

    init {
        throw NullPointerException()
    }

    suspend operator fun invoke(): Any? {
        throw NullPointerException()
    }
}
