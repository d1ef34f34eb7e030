/*
 * Runs one of the search tab's tap actions, chosen by kind. One action rebuilds a successful UI
 * state with false as its second argument; the other launches the AI chat through the host
 * activity.
 */
package com.lanretix.smartpass.ui.search

class TabSearchActions(
    val fragment: TabSearchFragment,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kind 0 replaces a Success state with a new one that keeps isDefault and passes
            // false; for any other state it returns early and nothing changes.
            0 -> {
                val viewModel = fragment.viewModel
                val uiState =
                    viewModel._uiState
                val currentValue =
                    uiState.value
                val successState =
                    currentValue as? TabSearchViewModel.UiState.Success
                val success =
                    successState ?: return
                val newState =
                    TabSearchViewModel.UiState.Success(
                        success.isDefault,
                        false
                    )
                uiState.value = newState
            }

            1 -> {
                // Kind 1 hands the fragment's activity to MainActivityConsumer, which logs the tap
                // and opens the AI chat.
                fragment.runWithActivity(MainActivityConsumer(fragment))
            }

            else -> {
                // Every kind other than 0 and 1 does exactly what kind 0 does.
                val viewModel = fragment.viewModel
                val uiState =
                    viewModel._uiState
                val currentValue =
                    uiState.value
                val successState =
                    currentValue as? TabSearchViewModel.UiState.Success
                val success =
                    successState ?: return
                val newState =
                    TabSearchViewModel.UiState.Success(
                        success.isDefault,
                        false
                    )
                uiState.value = newState
            }
        }
    }
}
