/*
 * Builds an EventCallbackManager for a Koin scope from the scope's CoroutineProvider and
 * KarutaLogger; the parameters holder is ignored, and each call makes a new manager.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.CoroutineProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CallbackManagerFactory : Function2<Scope, ParametersHolder, EventCallbackManager> {
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder
    ): EventCallbackManager = EventCallbackManager(
        scope.get<CoroutineProvider>(),
        scope.get<KarutaLogger>()
    )
}
