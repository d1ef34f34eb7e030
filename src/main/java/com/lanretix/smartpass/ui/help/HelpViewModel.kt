/*
 * Loads the help contents and exposes the outcome as Compose state. Construction starts a load,
 * and reload repeats it. Each load requests web settings and help contents concurrently, then
 * publishes Error or Success only after both requests have finished.
 */
package com.lanretix.smartpass.ui.help

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.repository.HelpRepository
import com.lanretix.smartpass.repository.WebSettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@HiltViewModel
class HelpViewModel @Inject constructor(
    val application: Application,
    private val helpRepository: HelpRepository,
    private val webSettingsRepository: WebSettingsRepository,
    val analyticsManager: AnalyticsManager,
) : ViewModel() {

    /**
     * The application-wide component, first read during construction through firebaseEvent.
     */
    private val analyticsComponent: AnalyticsComponent by lazy {
        AnalyticsComponent.getInstance(application)
    }

    val firebaseEvent: FirebaseAnalyticsEventComponent = analyticsComponent.firebaseEvent

    var uiState by mutableStateOf<UiState>(UiState.Initial)
    var loaded = false

    /**
     * init follows uiState and firebaseEvent in the class body, so both are set before load reads
     * uiState; moving it higher would read an uninitialized property.
     */
    init {
        load()
    }

    /**
     * Loads the help items again, for the retry button of the error message.
     */
    fun reload() {
        load()
    }

    private fun load() {
        // While a load is in flight, further calls return early, so repeated retry taps start no
        // second pair of requests.
        if (uiState == UiState.Loading) return
        uiState = UiState.Loading

        viewModelScope.launch {
            // Both requests start at once; the web settings result is discarded, but uiState still
            // waits for that request to complete.
            val webSettingsRefreshJob = async { webSettingsRepository.fetchWebSettings() }
            val helpJob = async { helpRepository.getHelpContents() }
            webSettingsRefreshJob.await()
            uiState = when (val result = helpJob.await()) {
                is ApiResult.Error -> UiState.Error(result.exception)
                is ApiResult.Success -> UiState.Success(result.data)
            }
        }
    }
}
