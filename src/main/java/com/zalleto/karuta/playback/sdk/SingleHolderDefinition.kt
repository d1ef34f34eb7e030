/*
 * Koin definition building an EntryPointHolder from the scope's entry point API and logger,
 * ignoring the parameters.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SingleHolderDefinition : Function2<Scope, ParametersHolder, EntryPointHolder> {
    override fun invoke(scope: Scope, params: ParametersHolder): EntryPointHolder {
        return EntryPointHolder(entryPointApi = scope.get(), logger = scope.get())
    }
}
