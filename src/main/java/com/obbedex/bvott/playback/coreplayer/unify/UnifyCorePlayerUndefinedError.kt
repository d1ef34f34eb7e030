/*
 * Defines player-specific undefined playback errors as a sealed hierarchy over
 * PlaybackException.UndefinedError, each with a fixed code and message.
 */
package com.obbedex.bvott.playback.coreplayer.unify

import com.obbedex.bvott.playback.core.error.PlaybackException

sealed class UnifyCorePlayerUndefinedError(
    override val code: String,
    override val message: String,
) : PlaybackException.UndefinedError(code, message) {
    /**
     * Being an object, every use of this error shares one instance with code 0600001.
     */
    object CanNotTargetSourceManifestError : UnifyCorePlayerUndefinedError(
        code = "0600001",
        message = "Can not target session source error",
    )
}
