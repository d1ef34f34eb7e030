package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition of the service player's audio interrupt behaviour: the default one.
 */
object EmptyMarkerDefinition : (Scope, ParametersHolder) -> EmptyMarker {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EmptyMarker = EmptyMarker()
}
