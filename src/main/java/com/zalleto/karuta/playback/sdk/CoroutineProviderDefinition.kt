/*
 * Koin definition factory that ignores its scope and parameters and builds a new CoroutineProvider
 * on every invocation.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.CoroutineProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoroutineProviderDefinition : (Scope, ParametersHolder) -> CoroutineProvider {
    override fun invoke(scope: Scope, holder: ParametersHolder): CoroutineProvider {
        return CoroutineProvider()
    }
}
