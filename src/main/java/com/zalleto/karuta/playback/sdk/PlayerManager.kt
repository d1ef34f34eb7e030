package com.zalleto.karuta.playback.sdk

import android.content.Context

import com.zalleto.karuta.playback.utils.CoroutineProvider

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent

/**
 * The app side of playback: it holds the playlist being played and reaches the service player
 * (KarutaPlayerService) for commands and state. Its listener records metering and analytics for
 * every track and turns player errors into PlaybackEvent.ERROR_PLAYBACK.
 */
class PlayerManager(
    val context: Context,
    val coroutineProvider: CoroutineProvider,
    val logger: KarutaLogger,
    val advertisementRepository: AdRepository,
    val meteringLogRepository: PlaybackMarkerSix,
    val dataTrackerManager: EventDispatcher,
    val callbackManager: EventCallbackManager,
) : KoinComponent, CoroutineScope {

    /**
     * Launched jobs belong to the provider's scope, so cancelling that scope cancels them.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineProvider.scope.coroutineContext

    val currentTrack : TrackSource?
        get(){
            // Reading this creates the player controller if it has not been created yet.
            val source = player.value.getCurrentMedia()
            logger.debug("PlayerManager", "getCurrentTrack $source")
            return source
        }

    /**
     * The playlist handed to the player; null before the first one.
     */
    var playerService: Playlist? = null

    /**
     * The play event of the track playing now, completed and sent when the track ends.
     */
    var listener: AmplitudePlayEvent? = null
    val initialized = false
    val lock = Any()
    /**
     * Built on first access. Kotlin's default lazy is synchronized, so only one controller is
     * created.
     */
    val player: Lazy<PlaybackController> = lazy(PlayerServiceFactory(this))

    val playerController: PlaybackController
        get() = player.value

    val playedDurationRepository: AdRepository
        get() = advertisementRepository

    val playerListener: PlayerManagerListener = PlayerManagerListener(this)

    val playStatus: PlayStatus
        get() = when (player.value.getProgress()) {
            PlaybackStatus.Stop -> PlayStatus.Stop
            PlaybackStatus.Play -> PlayStatus.Play
            PlaybackStatus.Pause -> PlayStatus.Pause
        }

    val playerError: PlaybackException3?
        get() = player.value.getPlayerError()

    val playerError2: PlaybackException3?
        get() = playerError

    /**
     * Connects the service player and prepares its current track.
     */
    fun prepare() {
        player.value.prepare()
    }

    fun release() {
        player.value.stop()
    }

    fun pausePlayback() {
        player.value.pause()
    }

    fun resumePlayback() {
        player.value.resume()
    }

    fun nextTrack() {
        player.value.next()
    }

    /**
     * Closing the mini player stops playback.
     */
    fun closePlayer() {
        launch(Dispatchers.Main) {
            player.value.stop()
        }
    }
}
