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
 * Ties the player detail screen to its own lifecycle and coroutine scope, so UI work can wait on
 * lifecycle state.
 */
internal class PlaybackUIManager(
    private val appContext: Context,
    private val playerManager: PlayerManager,
    private val coroutineProvider: CoroutineProvider,
    private val networkStateManager: NetworkStateChecker,
    private val logger: KarutaLogger,
    private val playerSkipUseCase: PlayerSkipFlows,
    private val callbackManager: EventCallbackManager
) : LifecycleOwner, CoroutineScope {
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Coroutines launched here live in the provider's scope and are cancelled with it, not with
     * any Activity.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineProvider.scope.coroutineContext

    private val skipEvents: MutableSharedFlow<UiSkipEvent> = playerSkipUseCase.skipEvents
    private val isPlayingState = MutableStateFlow(false)
    val isPlayingFlow: StateFlow<Boolean> = isPlayingState.asStateFlow()

    private val sharedEvents = MutableSharedFlow<TrackSource>()
    val sharedEventsFlow: SharedFlow<TrackSource> = sharedEvents.asSharedFlow()

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    var miniPlayer: PlaybackMiniPlayer? = null
    var startId: Int? = null
    var endId: Int? = null
    var startTitle: String? = null
    var endTitle: String? = null
    var timer: Timer? = null
    lateinit var job: Job
    var isVisible: Boolean = false

    init {
        // Init Player UI callback
        playerManager.playerController.addListener(PlayerUiListener(this))

        // LifecycleRegistry expects updates on the main thread. Until this runs, the state stays
        // INITIALIZED.
        launch(Dispatchers.Main) {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }

        // Skip events
        skipEvents.collectIn(this) { event ->
            when (event) {
                is UiSkipEvent.Success -> {
                }

                is UiSkipEvent.Error -> {
                    // Failed skips are only logged. Successful skips need no action here.
                    logger.e(TAG_PLAYER, "Error: " + event.error)
                }
            }
        }

    }

    fun openPlayerDetail(activity: Activity) {
        // Setting the flag and starting the activity happen under one lock, so callers locking the
        // same flow see both or neither.
        synchronized(isPlayingState) {
            isPlayingState.value = true
            activity.startActivity(Intent(activity, PlayerDetailActivity::class.java))
        }
    }

    @Synchronized
    fun updateConnectionView() {
        // The block runs only once this lifecycle is at least RESUMED, and it is suspended again
        // when the lifecycle drops below that.
        lifecycleScope.launchWhenResumed {
        }
    }

    @Synchronized
    fun updatePlaybackStatus(isLoading: Boolean) {
        lifecycleScope.launchWhenResumed {
        }
        updateConnectionView()
        lifecycleScope.launchWhenResumed {
        }
        lifecycleScope.launchWhenResumed {
        }
    }

    /**
     * These listeners differ only by their integer code, which must match what
     * PlayerControlClickListener expects.
     */
    private val pauseAction = PlayerControlClickListener(this, 0)
    private val playAction = PlayerControlClickListener(this, 1)
    private val nextAction = PlayerControlClickListener(this, 2)
    private val previousAction = PlayerControlClickListener(this, 3)
}
