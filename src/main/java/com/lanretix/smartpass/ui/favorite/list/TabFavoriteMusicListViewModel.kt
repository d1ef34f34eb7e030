/*
 * A Hilt view model for the favourite or history music list: loadMusicList fills uiState from
 * MusicManager, and the tap and title bar handlers then move that state between normal and edit
 * mode. Requests the screen must act on, such as going back, playing a track, or showing or hiding
 * the footer, are appended to the uiEvents list. They stay there until other code replaces that
 * list. While the state is not Success, the handlers other than loadMusicList either return at
 * once or, for the left action, ask to go back.
 */
package com.lanretix.smartpass.ui.favorite.list

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.ui.favorite.FavoriteCategory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TabFavoriteMusicListViewModel @Inject constructor(
    private val musicManager: MusicManager,
    savedStateHandle: SavedStateHandle,
    application: Application,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    /**
     * Requests for the screen to carry out; PlayMusic holds the tapped item's id, which is never
     * null.
     */
    sealed interface UiEvent {

        data object Back : UiEvent

        data object RefreshSideBar : UiEvent

        data object ShowFooter : UiEvent

        data class PlayMusic(val id: String) : UiEvent

        data object HideFooter : UiEvent
    }

    /**
     * Initial until the first load and Loading while a load runs, then Success; selectedIds holds
     * item ids and is emptied on each load and on each change of edit mode.
     */
    sealed interface UiState {

        data object Initial : UiState

        data object Loading : UiState

        data class Success(
            val playlists: List<MusicManager.MusicInfo>,
            val selectedIds: Set<String>,
            val isEditing: Boolean
        ) : UiState
    }

    internal val firebaseAnalyticsEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    /**
     * Read once at construction from the saved "list_type" argument; any other value, or no value,
     * gives History.
     */
    internal val favoriteCategory: FavoriteCategory = if (savedStateHandle.get<String>("list_type") == "favorite") {
        FavoriteCategory.Favorite
    } else {
        FavoriteCategory.History
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)

    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Kept internal and mutable so other code in the module can read or clear the queue; every
     * change made in this class appends atomically through update.
     */
    internal val mutableUiEvents = MutableStateFlow<List<UiEvent>>(emptyList())

    val uiEvents: StateFlow<List<UiEvent>> = mutableUiEvents.asStateFlow()

    /**
     * Holds the current load so that the next call can cancel it before starting another.
     */
    private var loadJob: Job? = null

    fun loadMusicList() {
        // Loading is set synchronously, before the coroutine is launched, so the screen sees it
        // even if the new job runs later.
        _uiState.value = UiState.Loading
        loadJob?.cancel()
        loadJob = null
        loadJob = viewModelScope.launch {
            // Non-premium users always get an empty list
            _uiState.value = if (AppRepository.isPremium()) {
                // musicList holds the favourite playlists and favoriteList the play history.
                val playlists = when (favoriteCategory) {
                    // Favorite hands over the manager's musicList as it is, while History takes a
                    // toList snapshot of favoriteList.
                    FavoriteCategory.Favorite -> musicManager.musicList
                    FavoriteCategory.History -> musicManager.favoriteList.toList()
                }
                // Every successful load starts outside edit mode with nothing selected.
                UiState.Success(
                    playlists = playlists,
                    selectedIds = emptySet(),
                    isEditing = false
                )
            } else {
                UiState.Success(
                    playlists = emptyList(),
                    selectedIds = emptySet(),
                    isEditing = false
                )
            }
        }
    }

    /**
     * While editing a tap selects or unselects the playlist; otherwise it plays it.
     */
    fun onClickMusic(info: MusicManager.MusicInfo) {
        // Taps made before a successful load, or on an item without an id, are ignored.
        val state = _uiState.value as? UiState.Success ?: return
        val id = info.id ?: return
        if (state.isEditing) {
            // Toggles membership: with selectedIds {a}, tapping a gives {} and tapping b gives {a,
            // b}.
            _uiState.value = state.copy(
                selectedIds = if (id in state.selectedIds) state.selectedIds - id else state.selectedIds + id
            )
        } else {
            mutableUiEvents.update { it + UiEvent.PlayMusic(id) }
        }
    }

    /**
     * The title bar's left action: back outside edit mode, else select all or, when all are
     * selected, none.
     */
    fun onClickLeftAction() {
        val state = _uiState.value as? UiState.Success
        if (state == null || !state.isEditing) {
            mutableUiEvents.update { it + UiEvent.Back }
            return
        }
        // Items without an id are left out here, so select all can never include them.
        val allIds = state.playlists.mapNotNull { it.id }.toSet()
        // Compares sizes only: with 3 ids and 3 selected it clears the selection, and with 2
        // selected it selects all 3.
        _uiState.value = state.copy(selectedIds = if (state.selectedIds.size == allIds.size) emptySet() else allIds)
    }

    /**
     * The title bar's right action starts or cancels edit mode; the footer hides while editing.
     */
    fun onClickRightAction() {
        val state = _uiState.value as? UiState.Success ?: return
        // Both entering and leaving edit mode clear the selection.
        _uiState.value = state.copy(isEditing = !state.isEditing, selectedIds = emptySet())
        // Tests the old isEditing value: leaving edit mode shows the footer, and entering it hides
        // the footer.
        mutableUiEvents.update { it + if (state.isEditing) UiEvent.ShowFooter else UiEvent.HideFooter }
    }

    /**
     * Removes the selected playlists from the favourites, leaves edit mode and reloads the list.
     */
    fun deleteSelectedMusic() {
        val state = _uiState.value as? UiState.Success ?: return
        // Each selected id is passed to removeMusic one at a time; an empty selection removes
        // nothing but still shows the footer and reloads.
        state.selectedIds.forEach { musicManager.removeMusic(it) }
        mutableUiEvents.update { it + UiEvent.ShowFooter }
        // The reload resets isEditing and selectedIds, which is how edit mode ends after a delete.
        loadMusicList()
    }
}
