/*
 * Resolves PlayerPreferences and KarutaLogger from the given Koin scope and passes them, in that
 * order, to a new LocalDataHolder.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition building [LocalDataHolder].
 */
internal object LocalDataHolderFactory : Function2<Scope, ParametersHolder, LocalDataHolder> {
    override fun invoke(scope: Scope, holder: ParametersHolder) = LocalDataHolder(
        scope.get<PlayerPreferences>(),
        scope.get<KarutaLogger>()
    )
}
