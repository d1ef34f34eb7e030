package com.zalleto.karuta.playback.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import com.zalleto.karuta.playback.ui.miniplayer.PlaybackMiniPlayer
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity
import com.zalleto.karuta.playback.utils.CoroutineProvider
import java.util.Timer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the mini player and opens the player detail screen. It follows the service player
 * through PlaybackUiListener and refreshes the mini player's track, play state and progress.
 * Its lifecycle is RESUMED while the host UI shows it (PlaybackUI.show) and CREATED otherwise,
 * so dialogs and toasts wait for a shown UI.
 */
class PlaybackUIManager(
    val appContext: Context,
    val playerManager: PlayerManager,
    val coroutineProvider: CoroutineProvider,
    val networkStateManager: NetworkStateChecker,
    val logger: KarutaLogger,
    val skipUseCase: PlayerSkipFlows,
    val callbackManager: EventCallbackManager
) : LifecycleOwner, CoroutineScope {

    val lifecycleRegistry = LifecycleRegistry(this)

    override val coroutineContext: CoroutineContext
        get() = coroutineProvider.scope.coroutineContext

    val context: Context
        get() = appContext

    private val isPlayingState = MutableStateFlow(false)

    /**
     * Set while the player detail screen is being opened or shown.
     */
    val playingState: MutableStateFlow<Boolean>
        get() = isPlayingState

    val isPlayingFlow: StateFlow<Boolean> = isPlayingState.asStateFlow()

    val sharedEvents = MutableSharedFlow<OnPlaylistFavoriteStateChanged>()

    val sharedEventsFlow: SharedFlow<OnPlaylistFavoriteStateChanged> = sharedEvents.asSharedFlow()

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    var miniPlayer: PlaybackMiniPlayer? = null

    /**
     * Notification settings given by PlaybackUI.setupNotification; null keeps the defaults.
     */
    var startId: Int? = null
    var endId: Int? = null
    var startTitle: String? = null
    var endTitle: String? = null
    var notificationIcon: Int?
        get() = startId
        set(value) { startId = value }
    var notificationChannelId: String?
        get() = startTitle
        set(value) { startTitle = value }
    var notificationChannelName: String?
        get() = endTitle
        set(value) { endTitle = value }
    var notificationPriority: Int?
        get() = endId
        set(value) { endId = value }

    var timer: Timer? = null
    var job: Job? = null
    var isVisible: Boolean = false
    var isDetailPageShown: Boolean = false

    // Mini player buttons: play/pause, skip, close, and a tap that opens the detail screen.
    val playPauseAction = PlayerControlClickListener(this, 0)
    val skipAction = PlayerControlClickListener(this, 1)
    val closeAction = PlayerControlClickListener(this, 2)
    val openDetailAction = PlayerControlClickListener(this, 3)

    init {
        playerManager.playerController.addListener(PlaybackUiListener(this))
        launch(Dispatchers.Main) {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }
        launch { StateFlowCollectJob(this@PlaybackUIManager).run() }
    }

    fun openPlayerDetail(activity: Activity) {
        synchronized(isPlayingState) {
            isPlayingState.value = true
            activity.startActivity(Intent(activity, PlayerDetailActivity::class.java))
        }
    }

    fun showFullPlayer(activity: Activity) = openPlayerDetail(activity)

    /**
     * Brings the mini player in line with the service player: visibility, track and play state.
     * suppressTimer keeps the progress timer stopped.
     */
    fun reloadPlayback(suppressTimer: Boolean) {
        launch(Dispatchers.Main) {
            PlaybackViewVisibilityUpdater(this@PlaybackUIManager).updateVisibility()
            MiniPlayerTrackUpdater(this@PlaybackUIManager).invoke(this)
            PlaybackPositionUpdater(this@PlaybackUIManager, suppressTimer).refreshPosition()
        }
    }

    /**
     * Called by the position timer: updates the mini player's progress on the main thread.
     */
    fun refreshOnResume() {
        launch(Dispatchers.Main) {
            MiniPlayerProgressUpdater(this@PlaybackUIManager).updateProgress()
        }
    }

    /**
     * Shows the message of an event once the UI is shown.
     */
    fun foreEvent(event: PlayerDetailEvent) {
        ActionEventHandlerLambda(this).invoke(event)
    }

    fun showError(event: PlayerDetailEvent) = foreEvent(event)

    /**
     * The mini player's skip: checks the skip limit, then moves to the next track.
     */
    suspend fun handlePlayerControlStatus(status: PlayStatus) {
        CollectPlayStatus(this, status).invoke()
    }

    suspend fun onFavoriteStateUpdated(update: OnPlaylistFavoriteStateChanged) {
        sharedEvents.emit(update)
    }
}
