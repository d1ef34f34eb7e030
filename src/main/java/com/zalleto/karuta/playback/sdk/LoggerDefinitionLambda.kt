/*
 * A Koin definition that builds an EntryPointRepository from three dependencies the scope resolves
 * by type. The call parameters are ignored.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoggerDefinitionLambda : Function2<Scope, ParametersHolder, EntryPointRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EntryPointRepository {
        return EntryPointRepository(scope.get(),scope.get(),scope.get())
    }
}
