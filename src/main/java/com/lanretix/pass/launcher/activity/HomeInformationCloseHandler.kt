/*
 * Closes the home information area in four steps. It logs the close tap under the type's log
 * category prefix, stores the closed flag in preferences, resets the UI state, and emits a Close
 * event.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.information.HomeInformationEvent
import com.lanretix.smartpass.ui.home.information.HomeInformationUiState

internal class HomeInformationCloseHandler(private val viewModel:
        TabOsusumeViewModel) : (HomeInformation.Type) -> Unit {
    override fun invoke(type: HomeInformation.Type) {
        viewModel.homeInformationAnalytics.firebaseEvent.homeInformation.onCloseTap(type.logCategoryPrefix)
        viewModel.appPreferences.setHomeInformationClosed(true)
        // The UI is reset to ErrorOrEmpty; this code sets no separate closed state.
        viewModel.homeInformationUiState.value = HomeInformationUiState.ErrorOrEmpty
        viewModel.homeInformationEventState.value = HomeInformationEvent.Close
    }
}
