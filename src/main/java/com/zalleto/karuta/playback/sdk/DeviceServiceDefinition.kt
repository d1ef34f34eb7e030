/*
 * Koin definition function that builds a MeteringLogLocalDataSource, resolving all three
 * constructor arguments from the scope by type and ignoring parameters.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeviceServiceDefinition:
    Function2<Scope, ParametersHolder, MeteringLogLocalDataSource> {
        override fun invoke(scope: Scope,
            parameters: ParametersHolder
        ): MeteringLogLocalDataSource {
            return MeteringLogLocalDataSource(
                scope.get(),
                scope.get(),
                scope.get(),
            )
        }
}
