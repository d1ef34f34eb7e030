/*
 * Offers a suspending run method that does nothing when called.
 */
package com.obbedex.bvott.playback.test

internal class EmitMediaParamLambda {

    suspend fun run() {
    }
}
