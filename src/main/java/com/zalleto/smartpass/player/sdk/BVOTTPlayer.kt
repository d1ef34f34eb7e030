/*
 * Declares the video player's contract and, in its companion, the factory that wires a player
 * together. create takes the core player and the session service from
 * BVOTTPlayerComponentRegistry. It joins them with one logger, a callback event and a playlist
 * manager into a BVOTTSessionPlayback. It then builds the play-log writer and manager on the
 * network module's play-log repository and hands everything to BVOTTPlayerImpl.
 */
package com.zalleto.smartpass.player.sdk

import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.event.BVOTTCallbackEvent
import com.obbedex.bvott.playback.event.CorePlayerInfoProvider
import com.obbedex.bvott.playback.playlist.PlaylistManagerImpl
import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback
import com.obbedex.bvott.playback.sdk.BVOTTSessionServiceComponent
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam
import com.obbedex.bvott.playback.sdk.model.BVOTTPlayerConfig
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionConfig
import com.obbedex.bvott.playback.sdk.registry.BVOTTPlayerComponentRegistry
import com.zalleto.smartpass.player.core.di.LibraryModule
import com.zalleto.smartpass.player.core.model.PlayLogInfo
import com.zalleto.smartpass.player.domain.event.SmartpassEventAllowedUseCase
import com.zalleto.smartpass.player.domain.logger.PlaybackLogger
import com.zalleto.smartpass.player.domain.playlog.EncryptFileUseCase
import com.zalleto.smartpass.player.domain.playlog.GetAllNotUploadedFilesUseCase
import com.zalleto.smartpass.player.domain.playlog.GetCurrentLogFilePathUseCase
import com.zalleto.smartpass.player.domain.playlog.GetRSAKeyUseCase
import com.zalleto.smartpass.player.domain.playlog.InsertFileUseCase
import com.zalleto.smartpass.player.domain.playlog.PlayLogManager
import com.zalleto.smartpass.player.domain.playlog.PlayLogWriter
import com.zalleto.smartpass.player.domain.playlog.SetCurrentLogFilePathUseCase
import com.zalleto.smartpass.player.domain.playlog.UploadPlayLogDataUseCase
import com.zalleto.smartpass.player.domain.playlog.WriteToInternalUseCase

/**
 * The video player the app drives: a session playback (play info from the server, then the core
 * player) whose callback events reach the listeners and the play log.
 */
interface BVOTTPlayer {
    val playback: BVOTTSessionPlayback

    /**
     * Loads the play info of [param] and prepares the core player with it.
     */
    fun start(param: BVOTTMediaParam)

    fun addCallbackEventListener(listener: CallbackEventListener)

    fun removeCallbackEventListener(listener: CallbackEventListener)

    fun release()

    companion object {
        /**
         * Builds a player from the components [BVOTTPlayerComponent.registerComponents] registered:
         * the core player for [playerConfig] and the session service of [sessionConfig]'s type.
         */
        fun create(
            playerConfig: BVOTTPlayerConfig,
            sessionConfig: BVOTTSessionConfig,
            playLogInfo: PlayLogInfo,
        ): BVOTTPlayer {
            // One logger instance is shared by the callback event, the playlist manager and the
            // playback.
            val logger = PlaybackLogger("Core")
            // A missing player factory throws IllegalStateException before any session lookup or
            // play-log setup runs.
            val corePlayer = (BVOTTPlayerComponentRegistry.playerFactory
                ?: throw IllegalStateException("core player module is not registered!"))
                .func(playerConfig)
            // The session factory is chosen by sessionConfig.sessionType, so each session type
            // needs its own registration. Generic erasure leaves this cast unchecked at run time.
            @Suppress("UNCHECKED_CAST")
            val sessionService = (BVOTTPlayerComponentRegistry.sessionFactories[sessionConfig.sessionType]
                ?: throw IllegalStateException("session module of ${sessionConfig.sessionType} is not registered!"))
                .func(sessionConfig) as BVOTTSessionServiceComponent<MediaSource>
            // The core player must also implement CorePlayerInfoProvider, or this cast throws
            // ClassCastException.
            val callbackEvent = BVOTTCallbackEvent(
                logger,
                corePlayer as CorePlayerInfoProvider,
                SmartpassEventAllowedUseCase(),
            )
            // The same playlist manager goes into the playback and into BVOTTPlayerImpl.
            val playlistManager = PlaylistManagerImpl(logger)
            val playback = BVOTTSessionPlayback(logger, sessionService, corePlayer, callbackEvent, playlistManager)

            val context = playerConfig.context
            val repository = LibraryModule.getNetworkModule(context, LibraryModule.env).playLogRepository
            // Each use case wraps the same repository except WriteToInternalUseCase, which takes
            // none.
            val playLogWriter = PlayLogWriter(
                context = context,
                playLogInfo = playLogInfo,
                getCurrentLogFilePathUseCase = GetCurrentLogFilePathUseCase(repository),
                setCurrentLogFilePathUseCase = SetCurrentLogFilePathUseCase(repository),
                writeToInternalUseCase = WriteToInternalUseCase(),
                encryptFileUseCase = EncryptFileUseCase(GetRSAKeyUseCase(repository)),
                uploadPlayLogDataUseCase = UploadPlayLogDataUseCase(repository),
                insertFileUseCase = InsertFileUseCase(repository),
            )
            // The manager writes through this writer and uses the not-uploaded-files use case to
            // upload files left by earlier runs.
            val playLogManager = PlayLogManager(playLogInfo, playLogWriter, GetAllNotUploadedFilesUseCase(repository))
            return BVOTTPlayerImpl(playerConfig, sessionConfig, playback, playLogManager, playlistManager)
        }
    }
}
