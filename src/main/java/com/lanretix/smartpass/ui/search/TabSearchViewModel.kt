/*
 * Loads the search tab's content as soon as the view model is created. It fetches search history
 * from SearchRepository, falling back to a lazily built default Search when the call returns an
 * error. After that it reads the AI chat search settings to fill in the launch button label.
 * Results are exposed as three read-only StateFlows. uiState goes from Initial to Loading to
 * Success, and isDefault tells whether the fallback was used.
 */
package com.lanretix.smartpass.ui.search

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.AiChatSettingsData
import com.lanretix.smartpass.core.model.Search
import com.lanretix.smartpass.repository.AiChatRepository
import com.lanretix.smartpass.repository.SearchRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TabSearchViewModel @Inject constructor(
	val application: Application,
	private val searchRepository: SearchRepository,
	private val aiChatRepository: AiChatRepository,
	val analyticsManager: AnalyticsManager,
) : ViewModel() {
    /**
     * Holds the running load so that a later load can cancel it before starting again.
     */
    private var loadJob: Job? = null

    /**
     * Built at most once per instance, and only when the history fetch returns an error.
     */
    private val defaultSearch: Lazy<Search> = lazy { SearchDataProvider(this, 1).invoke() as Search }

    /**
     * The analytics component of the application, looked up on first use.
     */
    val analyticsComponent: AnalyticsComponent by lazy {
        SearchDataProvider(this, 0).invoke() as AnalyticsComponent
    }

    /**
     * Internal rather than private, so code elsewhere in this module can set the state directly.
     */
    internal val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    private val _search = MutableStateFlow<Search?>(null)
    val search: StateFlow<Search?> = _search.asStateFlow()

    private val _buttonLabel = MutableStateFlow<String?>(null)
    val buttonLabel: StateFlow<String?> = _buttonLabel.asStateFlow()

    /**
     * Loading starts in init, so collectors see Loading almost immediately instead of staying on
     * Initial.
     */
    init {
        load()
    }

    private fun load() {
        // Cancelling first keeps two loads from racing to write the same flows.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = UiState.Loading

            // The when result becomes the new search value. Each branch sets uiState before
            // yielding data, so Success can be observed briefly while search still holds its
            // previous value.
            _search.value = when (
                val result = searchRepository.fetchSearchHistory()
            ) {
                is ApiResult.Success -> {
                    _uiState.value = UiState.Success(
                        isDefault = false,
                        scrollToTop = false,
                    )
                    result.data
                }

                is ApiResult.Error -> {
                    // Fall back to the bundled default search content
                    _uiState.value = UiState.Success(
                        isDefault = true,
                        scrollToTop = false,
                    )
                    // Because the error branch also reports Success, the screen always ends up
                    // with content to show, and isDefault is the only sign that the fetch failed.
                    defaultSearch.value
                }
            }

            // Runs after the search result is stored, whichever branch was taken.
            val aiChat: AiChatSettingsData.Search? = aiChatRepository.getSearchSettings()

            // A null settings object, launchButton or text leaves the label null.
            _buttonLabel.value = aiChat?.launchButton?.text
        }
    }

    /**
     * Nested inside the view model, so within this class it hides the package-level UiState.
     */
    sealed interface UiState {

        data object Initial : UiState
        data object Loading : UiState

        data class Success(
            val isDefault: Boolean,
            val scrollToTop: Boolean,
        ) : UiState
    }
}
