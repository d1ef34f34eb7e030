package com.lanretix.pass.launcher.common

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.util.Log
import android.view.View
import com.lanretix.smartpass.preferences.AppPreferences
import com.zalleto.karuta.playback.sdk.BehaviorSource
import com.zalleto.karuta.playback.sdk.PlayStatus
import com.zalleto.karuta.playback.sdk.Playback
import com.zalleto.karuta.playback.sdk.PlaybackCallback
import com.zalleto.karuta.playback.sdk.PlaybackEvent
import com.zalleto.karuta.playback.sdk.PlaybackEventCallback
import com.zalleto.karuta.playback.sdk.PlaybackException
import com.zalleto.karuta.playback.sdk.PlaybackSDK
import com.zalleto.karuta.playback.sdk.PlaybackTask
import com.zalleto.karuta.playback.sdk.PlaybackUI
import com.zalleto.karuta.playback.sdk.PlayerManager
import com.zalleto.karuta.playback.sdk.PlaylistMetadata
import com.zalleto.karuta.playback.ui.miniplayer.PlaybackMiniPlayer
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * The app's side of the Karuta music SDK: it hands playlists to the SDK's player and full-screen
 * player (logging the SDK in with the app's au ID token first), and keeps the favourite and
 * recently played playlists in AppPreferences' music list.
 *
 * [musicList] holds the favourite playlists (sorted by the favourite sort type) and
 * [favoriteList] the play history (most recent first), as the favourites screens read them.
 */
@Singleton
class DefaultMusicManager @Inject constructor(
    private val application: Application,
    private val appPreferences: AppPreferences,
) : MusicManager {

    /**
     * LoginManager itself takes the MusicManager, so it is fetched from the application's
     * component when a token is needed rather than injected.
     */
    @InstallIn(SingletonComponent::class)
    @EntryPoint
    interface LoginManagerEntryPoint {
        fun loginManager(): LoginManager
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Guards the read-modify-write of the stored music list. */
    private val lock = Any()

    private val mutableUiEvents = MutableStateFlow<MusicManager.UiEvent?>(null)
    private val mutableUiState = MutableStateFlow(MusicManager.UiState())
    private val mutableRequestState = MutableStateFlow<MusicManager.RequestState>(MusicManager.RequestState.NoRequest)

    override val uiEvents: StateFlow<MusicManager.UiEvent?> = mutableUiEvents.asStateFlow()
    override val uiState: StateFlow<MusicManager.UiState> = mutableUiState.asStateFlow()
    override val requestState: StateFlow<MusicManager.RequestState> = mutableRequestState.asStateFlow()

    /** Shuffle applies to the playlists played or opened from now on. */
    @Volatile
    private var shuffleEnabled = false

    /** Whether the playlist being played was started from the favourite list. */
    @Volatile
    private var playingFavoriteList = false

    @Volatile
    private var playingPlaylistId: String? = null

    @Volatile
    private var artworkUri: Uri? = null

    @Volatile
    private var closeCallbackRegistered = false

    init {
        // The player was in use when the app last stopped: the last played playlist is loaded
        // again (MainActivity plays it without starting, for premium users).
        if (appPreferences.musicLastPlaying) {
            history().firstOrNull()?.id?.let { mutableUiEvents.value = MusicManager.UiEvent.InitRequestPLayMusic(it) }
        }
    }

    override val playback: Playback
        get() = PlaybackSDK.getInstance()

    /**
     * The SDK's UI; while the SDK could not be initialised (it refuses unknown signing
     * certificates) a UI that shows nothing and fails every request with code 100.
     */
    override val playbackUi: PlaybackUI
        get() = try {
            playback.ui
        } catch (e: PlaybackException) {
            UnavailablePlaybackUi
        }

    override val playlistMetadata: PlaylistMetadata
        get() = try {
            playback.player.getMetadata()
        } catch (e: PlaybackException) {
            PlaylistMetadata.EMPTY
        }

    override val favoriteList: ArrayList<MusicManager.MusicInfo>
        get() = ArrayList(history())

    override val musicList: List<MusicManager.MusicInfo>
        get() = favorites()

    private fun records(): MutableList<MusicManager.MusicInfo> = appPreferences.getMusicList().toMutableList()

    private fun history(): List<MusicManager.MusicInfo> =
        records().filter { it.lastPlayDateTime != null }.sortedByDescending { it.lastPlayDateTime }

    private fun favorites(): List<MusicManager.MusicInfo> {
        val list = records().filter { it.addFavoriteDateTime != null }
        return when (appPreferences.getFavoriteSortType()) {
            MusicManager.FavoriteSortType.PLAY_HISTORY -> list.sortedByDescending { it.lastPlayDateTime }
            MusicManager.FavoriteSortType.PLAY_COUNT -> list.sortedByDescending { it.playCount }
            MusicManager.FavoriteSortType.FAVORITE_HISTORY -> list.sortedByDescending { it.addFavoriteDateTime }
            MusicManager.FavoriteSortType.NAME -> list.sortedBy { it.name ?: "" }
        }
    }

    /**
     * Applies [change] to the stored list, trims each of history and favourites to the newest
     * [RECORD_LIMIT] entries, drops entries left in neither, saves and tells the lists to reload.
     */
    private fun updateRecords(change: (MutableList<MusicManager.MusicInfo>) -> Unit) {
        synchronized(lock) {
            val items = records()
            change(items)
            items.sortedByDescending { it.lastPlayDateTime }.filter { it.lastPlayDateTime != null }
                .drop(RECORD_LIMIT).forEach { it.lastPlayDateTime = null }
            items.sortedByDescending { it.addFavoriteDateTime }.filter { it.addFavoriteDateTime != null }
                .drop(RECORD_LIMIT).forEach { it.addFavoriteDateTime = null }
            items.removeAll { it.lastPlayDateTime == null && it.addFavoriteDateTime == null }
            appPreferences.setMusicList(items)
        }
        mutableUiEvents.value = MusicManager.UiEvent.UpdateHistory
    }

    /** The stored entry of [id], or a new one (added to [items]) named after the playing playlist. */
    private fun recordOf(items: MutableList<MusicManager.MusicInfo>, id: String): MusicManager.MusicInfo {
        val record = items.find { it.id == id } ?: MusicManager.MusicInfo(id = id).also { items.add(it) }
        val metadata = playlistMetadata
        if (metadata.playlistId == id) {
            if (metadata.playlistName.isNotEmpty()) record.name = metadata.playlistName
            if (metadata.playlistCoverUrl.isNotEmpty()) record.imageUrl = metadata.playlistCoverUrl
        }
        return record
    }

    private fun addToHistory(playlistId: String) {
        playingPlaylistId = playlistId
        appPreferences.musicLastPlaying = true
        appPreferences.incrementMusicPlayCount()
        updateRecords { items ->
            recordOf(items, playlistId).apply {
                playCount += 1
                lastPlayDateTime = System.currentTimeMillis()
            }
        }
    }

    override fun addToFavorites(ids: List<String>) {
        val now = System.currentTimeMillis()
        updateRecords { items -> ids.forEach { recordOf(items, it).addFavoriteDateTime = now } }
    }

    override fun removeMusic(id: String) {
        updateRecords { items -> items.filter { it.id == id }.forEach { it.addFavoriteDateTime = null } }
    }

    override fun indexOfMusic(id: Int?): Int = musicList.indexOfFirst { it.id == id?.toString() }

    override fun hasNext(): Boolean {
        if (!playingFavoriteList) return false
        val list = musicList
        val index = list.indexOfFirst { it.id == playingPlaylistId }
        return index >= 0 && index < list.size - 1
    }

    /**
     * The playlist id of a music link: the playlist_id query parameter or the path segment after
     * "playlist"/"playlists" (a portal link is unwrapped to its ent_r_url first).
     */
    override fun findPlaylistId(name: String?): String? {
        if (name.isNullOrEmpty()) return null
        var uri = Uri.parse(name)
        uri.getQueryParameter("ent_r_url")?.let { uri = Uri.parse(it) }
        uri.getQueryParameter("playlist_id")?.takeIf { it.isNotEmpty() }?.let { return it }
        val segments = uri.pathSegments
        val index = segments.indexOfFirst { it == "playlist" || it == "playlists" }
        return if (index >= 0 && index < segments.size - 1) segments[index + 1].takeIf { it.isNotEmpty() } else null
    }

    override suspend fun fetchMusicInfos(ids: List<*>): Any? {
        val wanted = ids.map { it?.toString() }
        return records().filter { it.id in wanted }
    }

    override fun resetState() {
        mutableUiEvents.value = null
    }

    /**
     * Clears a handled history update, so the next one reaches the collectors again.
     */
    override fun release() {
        mutableUiEvents.update { if (it == MusicManager.UiEvent.UpdateHistory) null else it }
    }

    override fun requestPlaylist(playlistId: String) {
        mutableRequestState.value = MusicManager.RequestState.RequestPlaylist(playlistId)
    }

    /**
     * Logs the SDK in with the app's au ID access token when it isn't yet, then runs [block].
     * Without an app login the playlist is kept as a request; MainActivity plays it once the app
     * login has finished.
     */
    private fun withSdkLogin(playlistId: String, block: (Playback) -> Unit) {
        val playback = try {
            playback.also { it.authenticate }
        } catch (e: PlaybackException) {
            Log.w(TAG, "music SDK not initialised", e)
            return
        }
        if (playback.authenticate.isLogin()) {
            block(playback)
            return
        }
        val token = EntryPointAccessors.fromApplication(application, LoginManagerEntryPoint::class.java)
            .loginManager().secureDataRepository.secureData?.getAccessToken()
        if (token.isNullOrEmpty()) {
            requestPlaylist(playlistId)
            return
        }
        playback.authenticate.login(token, object : PlaybackCallback {
            override fun onSuccess() = block(playback)
            override fun onError(errorCode: Int, exception: PlaybackException) {
                Log.w(TAG, "music SDK login failed ($errorCode)", exception)
            }
        })
    }

    /** The player's close button ends "last playing", so the next start doesn't load it again. */
    private fun registerCloseCallback(playback: Playback) {
        if (closeCallbackRegistered) return
        closeCallbackRegistered = true
        playback.addEventCallback(object : PlaybackEventCallback {
            override fun onPlaybackEvent(event: PlaybackEvent, playStatus: PlayStatus?, source: BehaviorSource?, extras: Map<String, Any?>?) {
                if (event == PlaybackEvent.CLOSE_PLAYER) {
                    appPreferences.musicLastPlaying = false
                    playingPlaylistId = null
                }
            }
        })
    }

    private fun playbackCallback(playlistId: String) = object : PlaybackCallback {
        override fun onSuccess() = addToHistory(playlistId)
        override fun onError(errorCode: Int, exception: PlaybackException) {
            Log.w(TAG, "playlist $playlistId failed ($errorCode)", exception)
        }
    }

    override fun openPlaylist(activity: Activity, playlistId: String, isAutoPlay: Boolean?) {
        val autoPlay = isAutoPlay ?: appPreferences.isMusicAutoPlay()
        scope.launch {
            withSdkLogin(playlistId) { playback ->
                registerCloseCallback(playback)
                playback.ui.createFullPlayerTask(activity, playlistId, shuffleEnabled, autoPlay, playbackCallback(playlistId))
            }
        }
    }

    /**
     * [requestPlay] true starts the playlist, false only loads it into the mini player, null
     * follows the music auto-play setting.
     */
    override fun playPlaylist(playlistId: String, requestPlay: Boolean?, isPlayFavoriteList: Boolean) {
        val autoPlay = requestPlay ?: appPreferences.isMusicAutoPlay()
        mutableRequestState.update {
            if (it is MusicManager.RequestState.RequestPlaylist && it.playlistId == playlistId) MusicManager.RequestState.NoRequest else it
        }
        scope.launch {
            withSdkLogin(playlistId) { playback ->
                registerCloseCallback(playback)
                playingFavoriteList = isPlayFavoriteList
                playback.player.playTrack(playlistId, shuffleEnabled, autoPlay, playbackCallback(playlistId))
            }
        }
    }

    /** The SDK's player manager, once the SDK has started its Koin container. */
    private fun playerManager(): PlayerManager? = GlobalContext.getOrNull()?.getOrNull<PlayerManager>()

    override fun startPlayback() {
        scope.launch { playerManager()?.resumePlayback() }
    }

    override fun pausePlayback() {
        scope.launch { playerManager()?.pausePlayback() }
    }

    override fun skipToNext() {
        scope.launch { playerManager()?.nextTrack() }
    }

    override fun setShuffleEnabled(isEnabled: Boolean) {
        shuffleEnabled = isEnabled
    }

    override fun isPlaying(): Boolean = try {
        playback.player.getStatus() == PlayStatus.Play
    } catch (e: PlaybackException) {
        false
    }

    override fun setArtworkUri(artworkUri: Uri?) {
        this.artworkUri = artworkUri
    }

    override fun setUiVisible(isVisible: Boolean) {
        mutableUiState.update { it.copy(isShow = isVisible) }
    }

    /**
     * The UI while the music SDK isn't initialised: nothing plays, so the mini player is hidden
     * (as the SDK's UI hides it while no playlist is ready); every request fails.
     */
    private object UnavailablePlaybackUi : PlaybackUI {
        override fun setMiniPlayer(miniPlayer: PlaybackMiniPlayer?) {
            miniPlayer?.visibility = View.GONE
        }
        override fun show() {}
        override fun hide() {}
        override fun createFullPlayerTask(
            activity: Activity,
            playlistId: String,
            shuffle: Boolean,
            autoPlay: Boolean,
            callback: PlaybackCallback
        ): PlaybackTask {
            callback.onError(100, PlaybackException(100, "Cause not init SDK", null))
            return PlaybackTask.createEmptyTask()
        }
        override fun openFullScreenPlayer(activity: Activity) {}
        override fun dismiss() {}
    }

    private companion object {
        const val TAG = "DefaultMusicManager"

        /** Favourites and history keep 50 playlists each. */
        const val RECORD_LIMIT = 50
    }
}
