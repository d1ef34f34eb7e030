/*
 * Koin definition that builds an AudioFocusController from the AudioFocusManager resolved in the
 * given scope and ignores the parameters; the companion holds one shared instance.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AudioFocusControllerDefinition : (Scope, ParametersHolder) -> AudioFocusController {
    override fun invoke(scope: Scope, params: ParametersHolder): AudioFocusController {
        return AudioFocusController(
            scope.get<AudioFocusManager>()
        )
    }

    companion object {
        val instance = AudioFocusControllerDefinition()
    }
}
