package com.zalleto.karuta.playback.sdk

import android.content.Context

import com.zalleto.karuta.playback.utils.CoroutineProvider

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent

class PlayerManager(
    val context: Context,
    val coroutineProvider: CoroutineProvider,
    val logger: KarutaLogger,
    val advertisementRepository: ModalBottomSheetUpdateScope,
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
            (logger as KarutaLogger).debug("PlayerManager", "getCurrentTrack $source")
            return source
        }

    var playerService: Playlist? = null
    var listener: AmplitudePlayEvent? = null
    val initialized = true
    val lock = Any()
    /**
     * Built on first access. Kotlin's default lazy is synchronized, so only one controller is
     * created.
     */
    val player: Lazy<PlayerController> = lazy(PlayerControllerProvider(this@PlayerManager))
    val playerListener: PlayerManagerListener = PlayerManagerListener(this)

    fun runOnMainThread(
    ) {
        // Returns at once; the block runs later on the main dispatcher.
        launch(Dispatchers.Main) {
            runOnMainThreadBlock(this@PlayerManager)
        }
    }

    val playStatus: PlayStatus
        get() = when (player.value.getProgress()) {
            Progress.Stopped -> PlayStatus.Stop
            Progress.Playing -> PlayStatus.Play
            Progress.Paused -> PlayStatus.Pause
        }


    val playerError2: PlaybackException3?
        get() {
            return player.value.playerError
        }
}
