/*
 * Lists the states of the service list screen: initial, loading, a loaded ServiceList, or an API
 * failure.
 */
package com.lanretix.smartpass.ui.services

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.ServiceList

sealed interface UiState {

    data object Initial : UiState

    data class Success(val serviceList: ServiceList) : UiState

    data class Error(val e: SmartpassApiException) : UiState

    data object Loading : UiState
}
