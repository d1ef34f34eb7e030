/*
 * A sealed state for the side menu: loading, success with its SideMenuUiData, or an error wrapping
 * SmartpassApiException.
 */
package com.lanretix.smartpass.ui.sidemenu

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.sidemenu.SideMenuUiData

sealed interface SideMenuUiState {
  data object Loading : SideMenuUiState
  data class Success(val data: SideMenuUiData) : SideMenuUiState
  data class Error(val e: SmartpassApiException) : SideMenuUiState
}
