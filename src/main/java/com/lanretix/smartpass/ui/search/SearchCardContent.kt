/*
 * Holds the arguments for one search card, so the card can be drawn again later as a composable
 * lambda that takes a Composer and a change mask.
 */
package com.lanretix.smartpass.ui.search

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.dispatch.DispatchAction
import com.lanretix.smartpass.core.model.Search

class SearchCardContent(
    val uiState: TabSearchViewModel.UiState.Success,
    val card: Search.Card,
    val sectionId: Long,
    val enabled: Boolean,
    val onClick: DispatchAction,
    val changedFlags: Int,
) : (Composer?, Int) -> Unit {
    // Recomposes the card item with the captured arguments.
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        // The incoming changed value is not used: the captured flags get their lowest bit set
        // before updateChangedFlags. For example, 6 becomes 7.
        val updatedFlags =
            updateChangedFlags(changedFlags or 1)
        SearchCardItem(uiState, card, sectionId,
            enabled, onClick, composer, updatedFlags)
    }
}
