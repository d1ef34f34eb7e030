/*
 * Holds the player detail screen's state as read-only StateFlows backed by mutable ones, plus a
 * SharedFlow for one-off events, and fills them from PlayerManager. It observes the activity's
 * lifecycle. On create it sets PlaybackUIManager's detail page flag, registers its player
 * listener, tracks the screen view and starts collectors. On resume it rereads playlist and track
 * data and starts progress updates. Pause and resume each run a position timer toggle, and destroy
 * undoes the create registration. updateTrackInfo and refreshPlaylist read the current player
 * state on every call, so they can be rerun at any time.
 */
package com.zalleto.karuta.playback.ui.playerdetail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalleto.karuta.playback.sdk.AdvertisementMetadata
import com.zalleto.karuta.playback.sdk.EventCallbackManager
import com.zalleto.karuta.playback.sdk.DefaultResultHolder
import com.zalleto.karuta.playback.sdk.EmitPlayingStateLambda
import com.zalleto.karuta.playback.sdk.EventDispatcher
import com.zalleto.karuta.playback.sdk.GoogleAnalyticsClickCallToActionEvent
import com.zalleto.karuta.playback.sdk.OpenLinkAction
import com.zalleto.karuta.playback.sdk.NetworkStateChecker
import com.zalleto.karuta.playback.sdk.PlayerDetailCollector
import com.zalleto.karuta.playback.sdk.KarutaLogger
import com.zalleto.karuta.playback.sdk.PlaybackUIManager
import com.zalleto.karuta.playback.sdk.PlayerDetailEvent
import com.zalleto.karuta.playback.sdk.PlayerDetailPlayerListener
import com.zalleto.karuta.playback.sdk.PlayerDetailUpdateSuspendLambda
import com.zalleto.karuta.playback.sdk.PlayerManager
import com.zalleto.karuta.playback.sdk.PlayerProgressEmitter
import com.zalleto.karuta.playback.sdk.PlayerSkipFlows
import com.zalleto.karuta.playback.sdk.Playlist
import com.zalleto.karuta.playback.sdk.PlaylistErrorCode
import com.zalleto.karuta.playback.sdk.PlaylistMetadata2
import com.zalleto.karuta.playback.sdk.PlaylistNoAuthEvent
import com.zalleto.karuta.playback.sdk.PositionTimerToggle
import com.zalleto.karuta.playback.sdk.ResultInstanceHolder
import com.zalleto.karuta.playback.sdk.SharedFlowEmitJob
import com.zalleto.karuta.playback.sdk.ShowPlayerDetailEvent
import com.zalleto.karuta.playback.sdk.TrackMetadata2
import com.zalleto.karuta.playback.sdk.TrackProgress
import com.zalleto.karuta.playback.sdk.TrackSource
import com.zalleto.karuta.playback.utils.nullIfPlaceholder
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PlayerDetailViewModel(
    val playerManager: PlayerManager,
    val playbackUIManager: PlaybackUIManager,
    val playerSkipUseCase: PlayerSkipFlows,
    val networkStateManager: NetworkStateChecker,
    val dataTrackerManager: EventDispatcher,
    val callbackManager: EventCallbackManager,
    val logger: KarutaLogger,
) : ViewModel(), LifecycleEventObserver {

    val isLoadingState = MutableStateFlow(false)

    val isLoading: StateFlow<Boolean> = isLoadingState.asStateFlow()

    /**
     * Each screen value is a MutableStateFlow exposed read-only. StateFlow drops a new value equal
     * to the current one, so assigning an equal object does not notify the activity again.
     */
    val playbackProgressState = MutableStateFlow(TrackProgress(0L, 0L, 0L))

    val playbackProgress: StateFlow<TrackProgress> = playbackProgressState.asStateFlow()

    /**
     * Typed as Any because it holds either a TrackMetadata2 or an AdvertisementMetadata, depending
     * on whether the current track is an ad.
     */
    val trackInfoState = MutableStateFlow<Any>(TrackMetadata2("", "", "", ""))

    val trackInfo: StateFlow<Any> = trackInfoState.asStateFlow()

    val trackSubtitleState = MutableStateFlow(PlaylistMetadata2("", ""))

    val trackSubtitle: StateFlow<PlaylistMetadata2> = trackSubtitleState.asStateFlow()

    /**
     * No replay and no buffer: emit suspends until every current collector takes the event, and an
     * event emitted while nothing collects is lost.
     */
    val eventFlow = MutableSharedFlow<PlayerDetailEvent>()

    val events: SharedFlow<PlayerDetailEvent> = eventFlow.asSharedFlow()

    /**
     * Starts at DefaultResultHolder.instance. In the code here it changes only to
     * ResultInstanceHolder.instance, when there is no playlist.
     */
    val playlistState = MutableStateFlow<Any>(DefaultResultHolder.instance)

    val playlist: StateFlow<Any> = playlistState.asStateFlow()

    val itemsState = MutableStateFlow<List<Any>>(
        emptyList()
    )

    val items: StateFlow<List<Any>> = itemsState.asStateFlow()

    /**
     * Only non-ad tracks replace this value, so during an ad it still holds the last regular
     * track.
     */
    val currentTrackState = MutableStateFlow(TrackSource.defaultTrack)

    val currentTrack: StateFlow<Any> = currentTrackState.asStateFlow()

    val isAdState = MutableStateFlow(false)

    val isAd: StateFlow<Boolean> = isAdState.asStateFlow()

    val isPlayerVisibleState = MutableStateFlow(false)

    val isPlayerVisible: StateFlow<Boolean> = isPlayerVisibleState.asStateFlow()

    var timer: Timer? = null

    var updateJob: Job? = null

    /**
     * A single instance, created in init, so the ON_DESTROY branch removes exactly the listener
     * that the ON_CREATE branch added.
     */
    private val detailPageListener: PlayerDetailPlayerListener

    init {
        viewModelScope.launch { PlayerDetailUpdateSuspendLambda(this@PlayerDetailViewModel).invoke() }
        detailPageListener = PlayerDetailPlayerListener(this)
    }

    /**
     * A null playerService becomes the Playlist.EMPTY sentinel, which refreshPlaylist compares
     * against.
     */
    fun currentPlaylist(): Playlist = playerManager.playerService ?: Playlist.EMPTY

    /**
     * Recomputed on every read, so two reads can see different playlists if the player changes in
     * between.
     */
    val currentItem: Playlist
        get() = currentPlaylist()

    fun handleEvent(event: PlayerDetailEvent) = emitEvent(event)

    /**
     * Launching lets non-suspending callers use this. The actual emit happens inside the launched
     * coroutine.
     */
    fun emitEvent(event: PlayerDetailEvent) {
        viewModelScope.launch { SharedFlowEmitJob(this@PlayerDetailViewModel, event).run() }
    }

    /**
     * The lock covers only the launch. The emitter runs afterwards on the main dispatcher, and
     * each call starts another coroutine.
     */
    @Synchronized
    fun startProgressUpdates() {
        viewModelScope.launch(Dispatchers.Main) {
            PlayerProgressEmitter(this@PlayerDetailViewModel).emit()
        }
    }

    fun updateTrackInfo() {
        // Returns early without changing any state when there is no current track or
        // nullIfPlaceholder gives null. The previous values then stay on screen.
        val track = playerManager.currentTrack?.nullIfPlaceholder()
        logger.debug("PlayerDetailViewModel", "updateTrackInfo: track:$track")
        if (track == null) {
            return
        }
        val type = track.metadata.trackType
        // Ads set isAd before trackInfo. The CTA URL has its {playlist_id} token replaced, so a
        // URL ending in list/{playlist_id}, with playlist ID p7, ends in list/p7.
        if (type == "AD" || type == "LOCAL_AD") {
            isAdState.value = true
            trackInfoState.value = AdvertisementMetadata(
                track.metadata.name,
                track.metadata.artist,
                track.metadata.cover,
                track.metadata.ctaText,
                track.metadata.ctaUrl.replace("{playlist_id}", currentPlaylist().playlistId),
                currentPlaylist().playlistId
            )
            return
        }
        // Regular tracks clear the ad flag and pass their metadata in cover, artist, name, album
        // order.
        isAdState.value = false
        trackInfoState.value = TrackMetadata2(
            track.metadata.cover,
            track.metadata.artist,
            track.metadata.name,
            track.metadata.album
        )
        currentTrackState.value = track
    }

    /**
     * Shows the playlist being played: its songs and its name and intro; with none, the screen is
     * told there is nothing to show.
     */
    fun refreshPlaylist() {
        // With no playlist, only playlistState changes; items and subtitle keep whatever they
        // held.
        if (currentPlaylist() == Playlist.EMPTY) {
            playlistState.value = ResultInstanceHolder.instance
        } else {
            itemsState.value = currentPlaylist().tracks
            val current = currentPlaylist()
            // Line breaks in the description become ideographic spaces (U+3000), so a two-line
            // description shows as a single line joined by that space.
            trackSubtitleState.value = PlaylistMetadata2(
                current.playlistName,
                current.playlistDescription.replace("\n", "\u3000")
            )
        }
    }

    /**
     * The skip limit popup's primary action: the playlist's full version page opens and the tap
     * is tracked.
     */
    fun onSkipEpilogue() {
        handleEvent(OpenLinkAction(currentItem.ctaUrl))
        // Tracking is dispatched directly, while the link event goes through emitEvent's
        // coroutine. Both read ctaUrl through currentItem, which looks up the playlist on each
        // read.
        dataTrackerManager.dispatch(GoogleAnalyticsClickCallToActionEvent("meet the limit", currentItem.ctaUrl))
    }

    /**
     * Clearing the field after cancel makes a second call a no-op. A cancelled Timer cannot
     * schedule again, so any restart needs a new Timer.
     */
    fun stopPositionTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Captures the listener and managers once, then acts only on create, pause, destroy and
     * resume; all other events are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val listener = detailPageListener
        val uiManager = playbackUIManager
        val manager = playerManager
        when (event) {
            // The detail page flag and the player listener are undone by the ON_DESTROY branch,
            // which clears the flag and removes the same listener.
            Lifecycle.Event.ON_CREATE -> {
                uiManager.logger.debug("PlaybackUIManager", "updateDetailPageShowState: true")
                uiManager.isDetailPageShown = true
                manager.player.value.addListener(listener)
                val showEvent = ShowPlayerDetailEvent(currentPlaylist().playlistName, currentPlaylist().playlistId)
                dataTrackerManager.dispatch(showEvent)
                // Both collectors run in viewModelScope, so they outlive the activity instance
                // that triggered them and stop only when the view model is cleared.
                viewModelScope.launch { EmitPlayingStateLambda(this@PlayerDetailViewModel).invoke(this) }
                viewModelScope.launch { PlayerDetailCollector(this@PlayerDetailViewModel).invoke() }
            }

            Lifecycle.Event.ON_PAUSE -> {
                // Pause passes true and resume passes false to the same toggle.
                viewModelScope.launch { PositionTimerToggle(this@PlayerDetailViewModel, true).run() }
            }

            Lifecycle.Event.ON_DESTROY -> {
                uiManager.logger.debug("PlaybackUIManager", "updateDetailPageShowState: false")
                uiManager.isDetailPageShown = false
                manager.player.value.removeListener(listener)
            }

            Lifecycle.Event.ON_RESUME -> {
                // Playlist and track data are reread on every resume, so changes made while the
                // screen was hidden show up on return.
                refreshPlaylist()
                updateTrackInfo()
                startProgressUpdates()
                // A null playerError2 or any other error code emits nothing. Only PLAYLIST_NO_AUTH
                // sends PlaylistNoAuthEvent, through the same unbuffered event flow.
                if (manager.playerError2?.error == PlaylistErrorCode.PLAYLIST_NO_AUTH) {
                    emitEvent(PlaylistNoAuthEvent)
                }
                viewModelScope.launch { PositionTimerToggle(this@PlayerDetailViewModel, false).run() }
            }

            else -> {}
        }
    }
}
