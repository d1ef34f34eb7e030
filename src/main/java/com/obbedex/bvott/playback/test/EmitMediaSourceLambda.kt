/*
 * Offers a suspending run method whose body is empty, so calling it has no effect.
 */
package com.obbedex.bvott.playback.test

internal class EmitMediaSourceLambda {

    suspend fun run() {
    }
}
