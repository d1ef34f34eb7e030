/*
 * Merges the information load state and the entry state into one frame state. It returns null
 * while information is still Initial, and ErrorOrEmpty for a null or non-Success information
 * state.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.repairsupport.EntryState
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.HomeInformationFrameState
import com.lanretix.smartpass.ui.home.information.HomeInformationUiState

class HomeInformationFrameCombiner {
    suspend operator fun invoke(
        informationState: HomeInformationUiState?,
        entryState: EntryState?,
    ): HomeInformationFrameState? {
        return when (informationState) {
            is HomeInformationUiState.Initial -> null
            is HomeInformationUiState.Success -> {
                // Content shows only when the entry state is Incomplete; any other entry state,
                // null included, gives ErrorOrEmpty.
                if (entryState is EntryState.Incomplete) {
                    HomeInformationFrameState.Success(informationState.information)
                } else {
                    HomeInformationFrameState.ErrorOrEmpty
                }
            }

            else -> HomeInformationFrameState.ErrorOrEmpty
        }
    }
}
