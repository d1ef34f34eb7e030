/*
 * Handles a multiple-permission request result without reading the granted map. It asks the view
 * model for the current permission state instead. If granted, authentication starts. If denied,
 * the screen moves to NeedsPermission.
 */
package com.lanretix.smartpass.ui.phoneauth

class PhonePermissionResultHandler(
    private val viewModel: PhoneAuthViewModel
) : (Map<String, Boolean>) -> Unit {
    override fun invoke(granted: Map<String, Boolean>) {
        val currentState = viewModel.getPermissionState()
        when (currentState) {
            PhoneAuthUiState.PermissionState.Granted -> {
                viewModel.startPhoneAuth()
            }

            PhoneAuthUiState.PermissionState.Denied -> viewModel.setState(
                PhoneAuthUiState.State.NeedsPermission
            )
        }
    }
}
