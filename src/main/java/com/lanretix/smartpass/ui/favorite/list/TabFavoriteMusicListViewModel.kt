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
import kotlinx.coroutines.launch

@HiltViewModel
class TabFavoriteMusicListViewModel @Inject constructor(
    private val musicManager: MusicManager,
    savedStateHandle: SavedStateHandle,
    application: Application,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    sealed interface UiEvent {

        data object Back : UiEvent

        data object RefreshSideBar : UiEvent

        data object ShowFooter : UiEvent

        data class PlayMusic(val id: String) : UiEvent

        data object HideFooter : UiEvent
    }

    sealed interface UiState {

        data object Initial : UiState

        data object Loading : UiState

        data class Success(
            val playlists: List<MusicManager.MusicInfo>,
            val selectedIds: Set<String>,
            val isEditing: Boolean
        ) : UiState
    }

    private val firebaseAnalyticsEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    /**
     * Any value other than "favorite", including a missing "list_type" key, selects History.
     */
    private val favoriteCategory: FavoriteCategory = if (savedStateHandle.get<String>("list_type") == "favorite") {
        FavoriteCategory.Favorite
    } else {
        FavoriteCategory.History
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)

    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Events are held as a list inside a state flow, so they are read as accumulated state rather
     * than consumed one at a time.
     */
    private val _uiEvents = MutableStateFlow<List<UiEvent>>(emptyList())

    val uiEvents: StateFlow<List<UiEvent>> = _uiEvents.asStateFlow()

    private var loadJob: Job? = null

    /**
     * Loading is published before the previous job is cancelled, so every reload passes through
     * Loading; cancelling stops an older load from overwriting the newer result.
     */
    fun loadMusicList() {
        _uiState.value = UiState.Loading
        loadJob?.cancel()
        loadJob = null
        loadJob = viewModelScope.launch {
            // Non-premium users always get an empty list
            _uiState.value = if (AppRepository.isPremium()) {
                val playlists = when (favoriteCategory) {
                    FavoriteCategory.Favorite -> musicManager.getMusicList()
                    FavoriteCategory.History -> musicManager.getFavoriteList()
                }
                // Every completed load resets the selection to empty and leaves edit mode,
                // whichever list was fetched.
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

}
