/*
 * Koin definition that builds an AllowedCommandsProvider from seven dependencies resolved in the
 * scope, in constructor order. The parameters holder is unused, so every instance depends only on
 * the scope's bindings.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.CoroutineProvider


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ViewModelFactory: Function2<Scope, ParametersHolder, AllowedCommandsProvider> = {
        scope: Scope, _: ParametersHolder ->
    AllowedCommandsProvider(
        scope.get<PlayerSkipFlows>(),
        scope.get<NetworkStateChecker>(),
        scope.get<PlayerManager>(),
        scope.get<PlaybackUIManager>(),
        scope.get<CoroutineProvider>(),
        scope.get<EventCallbackManager>(),
        scope.get<KarutaLogger>(),
    )
}
