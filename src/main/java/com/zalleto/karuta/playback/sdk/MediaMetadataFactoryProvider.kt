package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MediaMetadataFactoryProvider : Function2<Scope, ParametersHolder, MediaMetadataFactory> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): MediaMetadataFactory {
        // Koin throws when no PlayerManagerHolder is resolvable from this scope.
        return MediaMetadataFactory(scope.get<PlayerManagerHolder>())
    }

}
