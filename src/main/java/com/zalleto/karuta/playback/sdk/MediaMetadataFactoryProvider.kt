/*
 * Koin definition lambda: each invocation builds a new MediaMetadataConverter around the
 * PlayerManagerHolder that the resolving scope provides.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MediaMetadataFactoryProvider : Function2<Scope, ParametersHolder, MediaMetadataConverter> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): MediaMetadataConverter {
        return MediaMetadataConverter(scope.get<PlayerManagerHolder>())
    }

}
