/*
 * Holds the enquete screen state as a Compose-observable uiState. It starts at Loading and is
 * replaced by a new immutable Success copy on each change. Construction launches the enquete fetch
 * in viewModelScope. goToPreviousStep acts only on Success, only above step 0, and only once the
 * current step's page view was sent.
 */
package com.lanretix.smartpass.ui.enquete

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class EnqueteViewModel @Inject constructor(
    val analyticsEnquete: AnalyticsEnquete,
    val enqueteRepository: EnqueteRepository,
    val enqueteManager: EnqueteManager,
    val analyticsManager: AnalyticsManager
) : ViewModel() {
    /**
     * Backed by mutableStateOf, so composables reading it recompose on every assignment.
     */
    var uiState: UiState by mutableStateOf(UiState.Loading)

    init {
        viewModelScope.launch {
            val enquete = enqueteRepository.fetchEnquete() ?: return@launch
            // Stays Loading when there is no enquete. Opens at the first step with nothing selected; an enquete with no steps makes the
            // Success constructor throw.
            uiState = UiState.Success(
                currentStep = 0,
                steps = enquete.steps,
                selectedItems = emptyMap()
            )
        }
    }

    fun goToPreviousStep() {
        val uiState = uiState as? UiState.Success ?: return

        val currentStep = uiState.currentStep
        if (currentStep <= 0) return

        // Example: at step 2 with alreadySentPageView false, nothing happens. With it true, the
        // state becomes step 1 with the flag reset to false.
        if (!uiState.alreadySentPageView) return

        this.uiState = uiState.copy(
            currentStep = currentStep - 1,
            alreadySentPageView = false
        )
    }
}
