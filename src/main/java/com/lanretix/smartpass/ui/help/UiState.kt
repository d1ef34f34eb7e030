/*
 * States of the help screen's load: Initial, then Loading, then Success carrying Help or Error
 * carrying the API exception.
 */
package com.lanretix.smartpass.ui.help

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.Help

sealed interface UiState {
    data object Initial : UiState
    data object Loading : UiState
    data class Success(val help: Help) : UiState
    data class Error(val e: SmartpassApiException) : UiState
}
