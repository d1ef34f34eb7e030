/*
 * Progress of the agreement submission: Idle, then Submitting, then Submitted.
 */
package com.lanretix.smartpass.ui.policy

sealed interface SubmitState {
    data object Idle : SubmitState

    data object Submitting : SubmitState

    data object Submitted : SubmitState
}
