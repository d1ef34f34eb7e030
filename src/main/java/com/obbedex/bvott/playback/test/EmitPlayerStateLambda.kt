/*
 * Offers a suspending run method that returns at once without doing anything.
 */
package com.obbedex.bvott.playback.test

internal class EmitPlayerStateLambda {

    suspend fun run() {
    }
}
