/*
 * Wires the app's implementations into the shared player, session and cast registries, then
 * initializes casting. registerComponents installs three factories in turn: the core player, the
 * video session service and the cast component. Each install first checks its registry and throws
 * IllegalStateException if something is already there. A second call therefore fails at the first
 * check, before any factory is overwritten. The factories only run later, when the registries
 * build components, so the dependencies they read are resolved at that time and not at
 * registration.
 */
package com.zalleto.smartpass.player.core.di

import com.normetor.player.playback.player.common.PlayerConfig
import com.normetor.player.playback.player.common.UniPlayer
import android.app.Application
import com.obbedex.bvott.cast.core.model.BVOTTCastConfig
import com.obbedex.bvott.cast.core.registry.BVOTTCastComponentRegistry
import com.obbedex.bvott.cast.corecast.unify.UnifyBVOTTCoreCast
import com.obbedex.bvott.playback.coreplayer.unify.UnifyBVOTTCorePlayer
import com.obbedex.bvott.playback.domain.DefaultEndPeriodUseCase
import com.obbedex.bvott.playback.sdk.model.BVOTTPlayerConfig
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionConfig
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionType
import com.obbedex.bvott.playback.sdk.registry.BVOTTPlayerComponentRegistry
import com.obbedex.bvott.playback.sdk.registry.ComponentFactory
import com.zalleto.smartpass.player.core.model.PlaybackApiConfig
import com.zalleto.smartpass.player.domain.logger.PlaybackLogger
import com.zalleto.smartpass.player.domain.logger.PlayerLogger
import com.zalleto.smartpass.player.domain.session.VideoSessionService
import com.zalleto.smartpass.player.domain.setting.SmartpassQualityItemsUseCase
import com.zalleto.smartpass.player.domain.setting.SmartpassSettingItemsUseCase
import com.zalleto.smartpass.player.sdk.BVOTTCast

object BVOTTPlayerComponent {

    @JvmStatic
    fun registerComponents(context: Application) {
        // The player factory and the session factory both use this logger. The cast factory
        // creates its own.
        val logger = PlaybackLogger("Core")
        // Each call builds a fresh PlayerConfig from the config's license key and a new UniPlayer
        // builder, so separate players share no player state.
        val playerFactory = { config: BVOTTPlayerConfig ->
            val uniPlayerConfig = PlayerConfig(
                license = config.licenseKey,
                playLogger = PlayerLogger()
            )
            val uniPlayerBuilder =
                UniPlayer.Builder(config.context, uniPlayerConfig)
            UnifyBVOTTCorePlayer(
                logger = logger,
                context = config.context,
                uniPlayerBuilder = uniPlayerBuilder,
                getSettingItemUseCase = SmartpassSettingItemsUseCase(),
                getSettingQualityOptionsUseCase = SmartpassQualityItemsUseCase(logger)
            )
        }
        // The core player factory may only be registered once.
        if (BVOTTPlayerComponentRegistry.playerFactory != null) {
            throw IllegalStateException("core player module is already registered!")
        }
        BVOTTPlayerComponentRegistry.playerFactory = ComponentFactory(playerFactory)

        val sessionType = BVOTTSessionType.Video
        // LibraryModule.env and userAgent are read only when a session is created. They must be
        // set by then, or the lateinit access throws. Sessions for the same environment reuse the
        // cached network module and its playback repository.
        val sessionFactory = { sessionConfig: BVOTTSessionConfig ->
            val networkModule = LibraryModule.getNetworkModule(
                context,
                LibraryModule.env
            )
            VideoSessionService(
                sessionConfig = sessionConfig,
                apiConfig = PlaybackApiConfig(userAgent = LibraryModule.userAgent),
                repository = networkModule.videoPlaybackRepository,
                isInEndPeriodUseCase = DefaultEndPeriodUseCase(logger)
            )
        }
        // One session factory per session type.
        val sessionModules = BVOTTPlayerComponentRegistry.sessionFactories
        // Only the Video session type is guarded here. Other types in the same map are left alone.
        if (sessionModules.containsKey(sessionType)) {
            throw IllegalStateException("session module of $sessionType is already registered!")
        }
        sessionModules.put(sessionType, ComponentFactory(sessionFactory))

        val castFactory = { config: BVOTTCastConfig ->
            UnifyBVOTTCoreCast(
                PlaybackLogger("Core"),
                config.context
            )
        }
        if (BVOTTCastComponentRegistry.factory != null) {
            throw IllegalStateException("core player module is already registered!")
        }
        BVOTTCastComponentRegistry.factory = ComponentFactory(castFactory)
        // Reached only after all three registrations have succeeded.
        BVOTTCast.initialize(context)
    }
}
