/*
 * Enquete screen state: Loading until data arrives, then Success. Success carries the steps, the
 * current index and the selections per category, plus completion, finish-dialog and page-view
 * flags.
 */
package com.lanretix.smartpass.ui.enquete

sealed interface UiState {
    data object Loading : UiState

    data class Success(
        val currentStep: Int,
        val steps: List<Enquete.Step>,
        val selectedItems: Map<Enquete.CategoryId, Set<Enquete.GenreId>>,
        val finished: Boolean = false,
        val showFinishDialog: Boolean = false,
        val alreadySentPageView: Boolean = false
    ) : UiState {
        init {
            // Rejects an index at or past the end, which includes any index when steps is empty. A
            // negative index passes this check.
            require(currentStep < steps.size)
        }
    }
}
