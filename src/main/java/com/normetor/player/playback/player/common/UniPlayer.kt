/*
 * Defines the player's public control interface and a Builder that assembles its implementation
 * from a Context and a PlayerConfig. build creates one PlaybackDataRepositoryImpl over a Retrofit
 * service, one PaaSPlayerModelImpl around a newly initialised BVPlayer, and one
 * PlaybackManagerImpl, then passes them to UniPlayerImpl. The same model instance goes to both
 * UniPlayerImpl and the log handler. The same playback manager goes to the online, offline and
 * legacy offline use cases, so all of them act on one shared instance. The license key comes from
 * PlayerConfig first and from the app manifest otherwise.
 */
package com.normetor.player.playback.player.common

import com.normetor.player.playback.player.common.event.error.UniErrorEvent
import com.normetor.player.playback.player.common.data.MediaConfig
import android.content.Context
import android.content.pm.PackageManager
import com.normetor.ottfs.player.BVPlayer
import com.normetor.ottfs.player.BVPlayerFactory
import com.normetor.ottfs.player.data.BVPlayerConfig
import com.normetor.player.common.presentation.KKSUtils
import com.normetor.player.playback.internal.common.api.restful.service.PlaybackAPIService
import com.normetor.player.playback.internal.common.data.manager.PlaybackManagerImpl
import com.normetor.player.playback.internal.common.log.CommonProperty
import com.normetor.player.playback.internal.common.log.PaaSLogEventHandler
import com.normetor.player.playback.internal.common.log.PaaSLogger
import com.normetor.player.playback.internal.common.log.PaaSLoggerHelper
import com.normetor.player.playback.internal.common.service.PaaSPlayerModelImpl
import com.normetor.player.playback.internal.common.service.usecase.utils.CreatePlaybackSeekDataProviderUseCase
import com.normetor.player.playback.internal.common.service.usecase.utils.LoadThumbnailUseCase
import com.normetor.player.playback.player.common.service.UniPlayerImpl
import com.normetor.player.playback.player.data.remote.network.factory.FlowCallAdapterFactory
import com.normetor.player.playback.player.data.remote.source.PlaybackDataSourceImpl
import com.normetor.player.playback.player.data.repositories.PlaybackDataRepositoryImpl
import com.normetor.player.playback.player.domain.usecases.offline_playback.LegacyOfflinePlaybackUseCase
import com.normetor.player.playback.player.domain.usecases.offline_playback.OfflinePlaybackUseCase
import com.normetor.player.playback.player.domain.usecases.online_playback.DownloadManifestUseCase
import com.normetor.player.playback.player.domain.usecases.online_playback.GetContentInfoUsecase
import com.normetor.player.playback.player.domain.usecases.online_playback.OnlinePlaybackUseCase
import com.normetor.player.playback.player.domain.usecases.online_playback.PrepareContentBundleUseCase
import com.normetor.player.playback.player.domain.usecases.online_playback.ValidatePlayerLicenseUseCase
import com.normetor.player.playback.player.domain.usecases.online_playback.ValidateUltraLowLatencyUseCase
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Control surface of the player; Builder.build returns UniPlayerImpl as the implementation of
 * these methods.
 */
interface UniPlayer {
    fun trySetSpeed(speed: Float): Boolean
    fun setSpeed(speed: Float)
    fun startPlayback()
    fun stopPlayback()
    fun forward(requestedMs: Long)
    fun getMediaConfig(): MediaConfig?
    fun getCurrentPosition(): Long
    fun getCurrentQuality(): Quality?
    fun getSubtitle(): Subtitle?
    fun getDuration(): Long
    fun isTimeShiftEnabled(): Boolean
    fun isNearLive(): Boolean
    fun isPlaying(): Boolean
    fun isSeekableLive(): Boolean
    fun play(mediaConfig: MediaConfig)
    fun setMediaConfigs(mediaConfigs: List<MediaConfig>)
    fun handleError(event: UniErrorEvent)
    fun pause()
    fun pausePlayer()
    fun resetQualityProfile()
    fun resumePlayer()
    fun playNextEpisode()
    fun playPreviousEpisode()
    fun release()
    fun restart()
    fun rewind(requestedMs: Long)
    fun seekTo(requestedMs: Long)

    /**
     * Keeps the caller's context and config so that every factory method below can read them;
     * nothing else is cached between calls.
     */
    class Builder(
        val context: Context,
        val playerConfig: PlayerConfig
    ) {

        // Each call creates a fresh set of collaborators, including a new BVPlayer and a new HTTP
        // client, so two builds share no state. The model is created before the logger so that the
        // same instance can be handed to createPlayerLogger. The repository is used only by the
        // online use case, while the one playback manager is shared by all three playback use
        // cases.
        internal fun build(): UniPlayerImpl {
            val playbackDataRepository = createPlaybackDataRepository()
            val playerModel = createPlayerModel()
            val playbackManager = createPlaybackManager()
            return UniPlayerImpl(
                _context = context,
                playerModel = playerModel,
                playbackManager = playbackManager,
                logger = createPlayerLogger(playerModel),
                createPlaybackSeekDataProviderUseCase = createPlayerSeekDataProvider(),
                onlinePlaybackUseCase = createOnlinePlaybackUseCase(playbackDataRepository, playbackManager),
                offlinePlaybackUseCase = createOfflinePlaybackUseCase(playbackManager),
                legacyOfflinePlaybackUseCase = createLegacyOfflinePlaybackUseCase(playbackManager),
            ).apply {
                // The elvis operator reads the manifest only when the config's license is null; if
                // neither source has a key, the right side yields null.
                playbackId = playerConfig.license ?: getMetaLicense(context)
            }
        }

        // Builds the network stack used for online playback: a Retrofit service bound to the
        // environment's license host, with a default Gson converter and a new OkHttpClient on each
        // call.
        private fun createPlaybackDataRepository(): PlaybackDataRepositoryImpl {
            val baseUrl = createEnvironmentBaseUrl()
            val okHttpClientBuilder = OkHttpClient().newBuilder()
            val gsonBuilder = GsonBuilder()
            val playbackAPIService = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .addCallAdapterFactory(FlowCallAdapterFactory())
                .client(okHttpClientBuilder.build())
                .build()
                .create(PlaybackAPIService::class.java)
            return PlaybackDataRepositoryImpl(PlaybackDataSourceImpl(playbackAPIService))
        }

        // Repeat mode is switched off on the model here and on the underlying BVPlayer in
        // createBVPlayer, so both layers start with the same setting.
        private fun createPlayerModel(): PaaSPlayerModelImpl {
            return PaaSPlayerModelImpl(
                player = createBVPlayer()
            ).apply {
                repeatMode = false
            }
        }

        private fun createBVPlayer(): BVPlayer {
            return BVPlayerFactory.create().apply {
                // The player is initialised with the application context rather than the given
                // context, and audio focus handling follows PlayerConfig.isAudioFocusEnabled.
                init(
                    context.applicationContext,
                    BVPlayerConfig(audioFocusEnabled = playerConfig.isAudioFocusEnabled)
                )
                enableRepeatMode(false)
            }
        }

        private fun createPlaybackManager(): PlaybackManagerImpl {
            return PlaybackManagerImpl()
        }

        private fun createPlayerLogger(playerModel: PaaSPlayerModelImpl): PaaSLogger {
            return PaaSLogger(
                createPaaSLogEventHandler(playerModel)
            )
        }

        // The helper takes the player model as its log provider, so logged data comes from the
        // same model instance that UniPlayerImpl drives.
        private fun createPaaSLogEventHandler(playerModel: PaaSPlayerModelImpl): PaaSLogEventHandler {
            val paaSLoggerHelper = PaaSLoggerHelper(
                paasLogProvider = playerModel
            )
            // Keeps only the major.minor.patch part of the SDK version.
            val sdkVersion = Regex("(\\d*\\.\\d*\\.\\d*)").find("4.5.4")?.value ?: ""
            return PaaSLogEventHandler(
                commonProperty = CommonProperty(
                    moduleVersion = sdkVersion
                ),
                playLogger = playerConfig.playLogger,
                paaSLoggerHelper = paaSLoggerHelper,
                null
            )
        }

        // Gives the seek-data use case the builder's context and a new thumbnail loader; the
        // thumbnails it loads reach the UI through PlaybackSeekDataProvider callbacks.
        private fun createPlayerSeekDataProvider(): CreatePlaybackSeekDataProviderUseCase {
            return CreatePlaybackSeekDataProviderUseCase(
                context = context,
                loadThumbnailUseCase = LoadThumbnailUseCase()
            )
        }

        // Steps that call the repository (license validation, manifest download, ultra-low-latency
        // check) run on Dispatchers.IO, and the content info and bundle steps run on
        // Dispatchers.Default. The use case itself runs on Dispatchers.Main.immediate, which skips
        // a redispatch when it is already on the main thread.
        private fun createOnlinePlaybackUseCase(
            playbackDataRepository: PlaybackDataRepositoryImpl,
            playbackManager: PlaybackManagerImpl
        ): OnlinePlaybackUseCase {
            return OnlinePlaybackUseCase(
                validatePlayerLicenseUseCase = ValidatePlayerLicenseUseCase(
                    repository = playbackDataRepository,
                    dispatcher = Dispatchers.IO
                ),
                downloadManifestUseCase = DownloadManifestUseCase(
                    repository = playbackDataRepository,
                    playbackManager = playbackManager,
                    dispatcher = Dispatchers.IO
                ),
                validateUltraLowLatencyUseCase = ValidateUltraLowLatencyUseCase(
                    repository = playbackDataRepository,
                    playbackManager = playbackManager,
                    dispatcher = Dispatchers.IO
                ),
                getContentInfoUsecase = GetContentInfoUsecase(
                    playbackManager = playbackManager,
                    dispatcher = Dispatchers.Default
                ),
                prepareContentBundleUseCase = PrepareContentBundleUseCase(
                    playbackManager = playbackManager,
                    dispatcher = Dispatchers.Default
                ),
                dispatcher = Dispatchers.Main.immediate
            )
        }

        // Offline playback takes no repository, only the context and the shared playback manager,
        // and it dispatches on Dispatchers.Main rather than Main.immediate.
        private fun createOfflinePlaybackUseCase(playbackManager: PlaybackManagerImpl): OfflinePlaybackUseCase {
            return OfflinePlaybackUseCase(
                context = context,
                playbackManager = playbackManager,
                dispatcher = Dispatchers.Main
            )
        }

        // Built the same way as the offline use case, with its own instance but the same shared
        // playback manager.
        private fun createLegacyOfflinePlaybackUseCase(playbackManager: PlaybackManagerImpl): LegacyOfflinePlaybackUseCase {
            return LegacyOfflinePlaybackUseCase(
                context = context,
                playbackManager = playbackManager,
                dispatcher = Dispatchers.Main
            )
        }

        private fun createEnvironmentBaseUrl(): String {
            val environmentSettingsDataStore = KKSUtils.getEnvironmentSettingsDataStore(context)
            // Retrofit rejects a base URL that does not end in "/", so a slash is appended to the
            // configured license host URL.
            return environmentSettingsDataStore.getEnvironmentSetting().getLicenseHostUrl() + "/"
        }

        /**
         * Reads the license key from the application's manifest meta-data, or `null` if it is not there.
         */
        private fun getMetaLicense(context: Context): String? {
            // A missing package, a missing meta-data bundle or a missing key each give null;
            // Bundle.getString also returns null when the entry is not a String.
            return try {
                val applicationInfo = context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                applicationInfo.metaData?.getString("UNI_PLAYER_LICENSE_KEY")
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }
    }
}
