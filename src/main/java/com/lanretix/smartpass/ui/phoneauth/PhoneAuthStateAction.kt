/*
 * Two click callbacks choose their action from the PhoneAuthUiState passed in when they are built.
 * That state is an immutable value, so the callbacks must be built again whenever the state
 * changes. Tap events are sent only when a view model is given.
 */
package com.lanretix.smartpass.ui.phoneauth

import com.lanretix.smartpass.ui.phoneauth.PhoneAuthUiState.PermissionState
import com.lanretix.smartpass.ui.phoneauth.PhoneAuthUiState.State

class PhoneAuthStateAction(
    private val uiState: PhoneAuthUiState,
    private val onClickRetry: () -> Unit,
    private val onClickSettings: () -> Unit,
    private val viewModel: PhoneAuthViewModel?,
    private val onDeactivate: () -> Unit
) : () -> Unit {
    override fun invoke() {
        when (uiState.state) {
            // In NeedsPermission, a granted permission retries and a denied one opens settings,
            // and no tap event is sent on this path.
            State.NeedsPermission -> when (uiState.permissionState) {
                PermissionState.Granted -> onClickRetry()
                PermissionState.Denied -> onClickSettings()
            }

            State.Complete -> {
                viewModel?.sendTapEvent("閉じる")
                onDeactivate()
            }

            else -> {
                viewModel?.sendTapEvent("再試行")
                onClickRetry()
            }
        }
    }
}

/**
 * Always sends the close tap event first, then picks the action from the state.
 */
class PhoneAuthCloseAction(
    private val viewModel: PhoneAuthViewModel?,
    private val uiState: PhoneAuthUiState,
    private val onClickRetry: () -> Unit,
    private val onClickClose: () -> Unit,
    private val onDeactivate: () -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel?.sendTapEvent("閉じる")
        when (uiState.state) {
            // On Complete the close button calls onClickRetry instead of closing, and onDeactivate
            // does not run.
            State.Complete -> onClickRetry()
            else -> {
                onClickClose()
                onDeactivate()
            }
        }
    }
}
