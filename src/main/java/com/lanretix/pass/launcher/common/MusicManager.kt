/*
 * Declares the contract for a music manager built on the Karuta playback SDK. It exposes the SDK's
 * playback, playback UI and playlist metadata objects, plus state flows for UI events, overlay
 * visibility and pending playlist requests. Favorites and the general music list are held as
 * MusicInfo records. An older form of the record, which serializes its fields under single-letter
 * keys, is kept next to the current one. Callers drive playback through the listed operations.
 */
package com.lanretix.pass.launcher.common

import android.app.Activity
import android.net.Uri
import androidx.annotation.StringRes
import com.lanretix.android.smartpass.R
import com.zalleto.karuta.playback.sdk.Playback
import com.zalleto.karuta.playback.sdk.PlaybackUI
import com.zalleto.karuta.playback.sdk.PlaylistMetadata
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

interface MusicManager {
    /**
     * Each sort order pairs a string resource for display with a fixed label used for logging.
     */
    enum class FavoriteSortType(@StringRes val textId: Int, val logName: String) {
        PLAY_HISTORY(R.string.favorite_sort_play_history, "再生順"),
        PLAY_COUNT(R.string.favorite_sort_play_count, "再生回数順"),
        FAVORITE_HISTORY(R.string.favorite_sort_favorite_history, "お気に入り追加順"),
        NAME(R.string.favorite_sort_name, "プレイリスト名順");

        /**
         * The companion is declared empty so that extension functions can be written against
         * FavoriteSortType's companion.
         */
        companion object
    }

    val playback: Playback
    val playbackUi: PlaybackUI
    val playlistMetadata: PlaylistMetadata
    /**
     * As a StateFlow, this keeps only the latest event, and it does not re-deliver an event equal
     * to the current value. Null is a permitted value.
     */
    val uiEvents: StateFlow<UiEvent?>
    val uiState: StateFlow<UiState>
    val requestState: StateFlow<RequestState>
    /**
     * The reference is fixed, but as an ArrayList its contents can be changed by any holder.
     */
    val favoriteList: ArrayList<MusicInfo>
    val musicList: List<MusicInfo>

    interface UiEvent {
        data class OpenFullScreenPlayer(val playlistId: String, val isAutoPlay: Boolean?) : UiEvent
        data object UpdateHistory: UiEvent
        data class InitRequestPLayMusic(val playlistId: String) : UiEvent
    }

    /**
     * Either nothing is requested, or the id of the requested playlist is carried.
     */
    interface RequestState {
        data object NoRequest : RequestState
        data class RequestPlaylist(val playlistId: String) : RequestState
    }

    data class UiState(
        val isShow: Boolean = false,
    )

    // Older persisted format that stores its fields under single-letter keys
    @Serializable
    data class MusicInfoOld(
        @SerialName("a")
        val id: String? = null,
        @SerialName("b")
        val name: String? = null,
        @SerialName("c")
        val imageUrl: String? = null,
        @SerialName("d")
        val playCount: Int = 0,
        @SerialName("e")
        val addFavoriteDateTime: Long? = null,
        @SerialName("f")
        val lastPlayDateTime: Long? = null,
        @SerialName("g")
        val disabled: Boolean = false,
        @SerialName("h")
        val selected: Boolean = false,
    )

    /**
     * Serialized under its property names, so data stored in the single-letter form does not map
     * onto it directly. Most fields are var and can change in place. Because data class equality
     * covers all of them, mutating a record changes its equals and hashCode.
     */
    @Serializable
    data class MusicInfo(
        val id: String? = null,
        var name: String? = null,
        var imageUrl: String? = null,
        var playCount: Int = 0,
        var addFavoriteDateTime: Long? = null,
        var lastPlayDateTime: Long? = null,
        val disabled: Boolean = false,
        var selected: Boolean = false,
    )

    fun openPlaylist(activity: Activity, playlistId: String, isAutoPlay: Boolean?)

    fun addToFavorites(ids: List<String>)

    fun indexOfMusic(id: Int?): Int

    fun hasNext(): Boolean

    fun findPlaylistId(name: String?): String?

    suspend fun fetchMusicInfos(ids: List<*>): Any?

    fun resetState()

    fun requestPlaylist(playlistId: String)

    fun playPlaylist(playlistId: String, requestPlay: Boolean?, isPlayFavoriteList: Boolean)

    fun removeMusic(id: String)

    fun startPlayback()

    fun setShuffleEnabled(isEnabled: Boolean)

    fun isPlaying(): Boolean

    fun pausePlayback()

    fun skipToNext()

    fun release()

    fun setArtworkUri(artworkUri: Uri?)

    fun setUiVisible(isVisible: Boolean)
}
