/*
 * Models the home information area's state: not yet loaded, loaded with one Information item, or
 * one shared error-or-empty case.
 */
package com.lanretix.smartpass.ui.home.information

import com.lanretix.smartpass.core.model.HomeInformation

sealed interface HomeInformationUiState {

    data object Initial : HomeInformationUiState

    data class Success(val information: HomeInformation.Information) : HomeInformationUiState

    data object ErrorOrEmpty : HomeInformationUiState
}
