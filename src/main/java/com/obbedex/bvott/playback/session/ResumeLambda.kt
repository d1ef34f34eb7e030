/*
 * Holds no state, and every invocation throws NullPointerException.
 */
package com.obbedex.bvott.playback.session

internal class ResumeLambda {
    suspend operator fun invoke(): Unit = throw NullPointerException()
}
