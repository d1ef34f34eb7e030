package com.zalleto.karuta.playback.sdk

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal
class PlayerServiceFactory private constructor() : Function2<Scope, ParametersHolder, AudioPlayerService>
{
    override operator fun invoke(scope: Scope, holder: ParametersHolder): AudioPlayerService {
        // The qualifier strings must match the names these dependencies were declared under, or
        // Koin's get throws. Holder parameters are ignored.
        val androidContext = scope.androidContext()

        return AudioPlayerService(
            context = androidContext,
            audioFocusManager = scope.get<EmptyMarker>(named("SERVICE_PLAYER_AUDIO_INTERRUPT_BEHAVIOR")),
            serviceListener = scope.get<PlaybackEventListener>(named("SERVICE_PLAYER_LAZY_SOURCE_PROVIDER")),
            notificationAdapter = scope.get<Lifecycle2>()
        )
    }

    companion object {
        val instance = PlayerServiceFactory()
    }
}
