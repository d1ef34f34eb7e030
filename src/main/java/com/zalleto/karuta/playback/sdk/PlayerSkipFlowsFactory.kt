/*
 * Resolves PlayerSkipConfig and PlayerManager from the Koin scope and passes them by name as
 * PlayerSkipFlows' repository and manager. Each scope.get throws if its type is not bound.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition building [PlayerSkipFlows].
 */
internal object PlayerSkipFlowsFactory : Function2<Scope, ParametersHolder, PlayerSkipFlows> {
    override fun invoke(scope: Scope, holder: ParametersHolder): PlayerSkipFlows {
        return PlayerSkipFlows(
            playerSkipRepository = scope.get<PlayerSkipConfig>(),
            playerManager = scope.get<PlayerManager>()
        )
    }
}
