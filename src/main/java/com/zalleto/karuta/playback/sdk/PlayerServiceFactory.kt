package com.zalleto.karuta.playback.sdk

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class PlayerServiceFactory(private val playerManager: PlayerManager) : () -> KarutaPlayerService {
    /**
     * Each call builds a new service from the manager's context, with the manager's listener.
     */
    override fun invoke(): KarutaPlayerService {
        return KarutaPlayerService(playerManager.context)
            .apply {
                addListener(playerManager.playerListener)
            }
    }

    /**
     * Koin definition of the player that runs inside the playback service ("SERVICE_PLAYER").
     */
    internal object ServicePlayer : Function2<Scope, ParametersHolder, AudioPlayerService> {
        override operator fun invoke(scope: Scope, holder: ParametersHolder): AudioPlayerService {
            // The qualifier strings must match the names these dependencies were declared under, or
            // Koin's get throws. Holder parameters are ignored.
            val androidContext = scope.androidContext()

            return AudioPlayerService(
                context = androidContext,
                audioInterruptBehaviorExtension = scope.get<EmptyMarker>(named("SERVICE_PLAYER_AUDIO_INTERRUPT_BEHAVIOR")),
                lazySourceProvider = scope.get<PlaybackEventListener>(named("SERVICE_PLAYER_LAZY_SOURCE_PROVIDER")) as PlaylistFetcher,
                adProvider = scope.get<AdProvider>()
            )
        }
    }
}
