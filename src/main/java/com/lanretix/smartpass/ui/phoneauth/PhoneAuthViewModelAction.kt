/*
 * Runs one view model step as a callback. Mode 0 starts phone authentication and mode 1 sets
 * stopped. Any other mode saves the current UI state under KEY_UI_STATE.
 */
package com.lanretix.smartpass.ui.phoneauth

class PhoneAuthViewModelAction(
    private val viewModel: PhoneAuthViewModel,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> viewModel.startPhoneAuth()
            1 -> viewModel.stopped = true
            else -> {
                // The permission is read again here so the saved state holds the result as it is
                // now, not the stale one.
                val currentState = viewModel.getPermissionState()
                // 状態を保存
                viewModel.savedStateHandle["KEY_UI_STATE"] = viewModel.uiState.value.copy(
                    permissionState = currentState
                )
            }
        }
    }
}
