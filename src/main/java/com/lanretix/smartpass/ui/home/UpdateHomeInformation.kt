/*
 * Computes the home information state on the view model's dispatcher, passing forceRefresh
 * through, and stores it in homeInformationUiState.
 */
package com.lanretix.smartpass.ui.home

import kotlinx.coroutines.withContext

internal suspend fun TabOsusumeViewModel.updateHomeInformation(forceRefresh: Boolean) {
    homeInformationUiState.value = withContext(coroutineDispatcher) {
        fetchHomeInformation(forceRefresh)
    }
}
