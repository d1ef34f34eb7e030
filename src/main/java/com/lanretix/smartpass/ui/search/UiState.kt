/*
 * States for a category list screen. Error carries the API exception, and Success carries the
 * parent categories to show.
 */
package com.lanretix.smartpass.ui.search

import com.lanretix.smartpass.api.SmartpassApiException

sealed interface UiState {

    data class Error(val e: SmartpassApiException) : UiState

    data object Initial : UiState
    data object Loading : UiState

    data class Success(
        val categories: List<ParentCategory>,
    ) : UiState
}
