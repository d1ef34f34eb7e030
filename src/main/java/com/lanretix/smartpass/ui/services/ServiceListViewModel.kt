/*
 * Fetches the service list from the repository and exposes the result as Compose state.
 * Construction sends a screen-view event, records a last-access time and starts a first fetch
 * without showing Loading. Later fetches come through reload. Each fetch runs in viewModelScope,
 * keeps only the bubbles active when it began, and ends in Success or Error. The Loading state and
 * loadJob stop a second fetch from starting while one is active.
 */
package com.lanretix.smartpass.ui.services

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.ServiceList
import com.lanretix.smartpass.repository.ServiceListRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class ServiceListViewModel @Inject constructor(
    application: Application,
    private val serviceListRepository: ServiceListRepository,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    // Firebase analytics event component.
    internal val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    // UI state for the service list.
    val uiState = mutableStateOf<UiState>(UiState.Initial)

    // The fetch currently in flight, if any.
    private var loadJob: Job? = null

    /**
     * Always sets Loading before fetching, which drives the pull-to-refresh indicator. The call is
     * ignored while a fetch is active.
     */
    fun reload() {
        load()
    }

    private fun load(
        isShowLoading: Boolean = true,
    ) {
        // Taken before the request, so bubble periods are checked against when the fetch started,
        // not when it returned.
        val startTimeInMillis: Long = System.currentTimeMillis()

        // A fetch still in flight blocks a new one, including the first load, which leaves the
        // state Initial.
        if (uiState.value == UiState.Loading || loadJob?.isActive == true) return

        val showLoading = isShowLoading
        if (showLoading) {
            uiState.value = UiState.Loading
        }

        loadJob = viewModelScope.launch {
            uiState.value = when (val result = serviceListRepository.fetchServiceList()) {
                is ApiResult.Success -> {
                    // Sections pass through unchanged.
                    val activeBubbles = result.data.bubbles.filterTo(ArrayList()) { bubble ->
                        bubble.isWithinPeriod(startTimeInMillis)
                    }
                    UiState.Success(
                        serviceList = ServiceList(
                            sections = result.data.sections,
                            bubbles = activeBubbles
                        )
                    )
                }

                is ApiResult.Error -> UiState.Error(result.exception)
            }
        }
    }

    /**
     * Runs after the property initializers above, so firebaseEvent and uiState already exist here.
     */
    init {
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.ScreenView) { screenName = "サービス一覧" }
        analyticsManager.sendLastAccessedDTime()
        load(isShowLoading = false)
    }
}
