/*
 * Koin definition lambda that builds a PlayerSkipConfig by resolving its three constructor
 * arguments from the scope by type, ignoring passed parameters.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlaybackServiceDefinition2 {
    val instance: (Scope, ParametersHolder) -> PlayerSkipConfig = { scope: Scope, _: ParametersHolder ->
        PlayerSkipConfig(
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
