package com.zalleto.karuta.playback.sdk

/**
 * What a media session command does when the allowed-commands check refuses it: nothing.
 */
class FallbackAction : suspend () -> Unit {
    override suspend fun invoke() {}
}
