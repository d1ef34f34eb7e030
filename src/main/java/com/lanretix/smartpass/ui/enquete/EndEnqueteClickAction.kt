/*
 * Handles the two ways of leaving the enquete, chosen by variant. When the state is Success, it
 * sends a Firebase tap event for the current step through EnqueteStepEventParams, passing its own
 * variant on. Then it calls onEndEnquete in either branch. While the state is Loading nothing is
 * logged, but onEndEnquete still runs.
 */
package com.lanretix.smartpass.ui.enquete

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent

// variant 0: "set later" button, otherwise: close button of the finish dialog.
internal class EndEnqueteClickAction(
    private val viewModel: EnqueteViewModel,
    private val onEndEnquete: () -> Unit,
    private val variant: Int
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> {
                // steps[currentStep] stays in range because Success requires currentStep <
                // steps.size.
                val uiState = viewModel.uiState as? UiState.Success
                if (uiState != null) {
                    viewModel.analyticsEnquete.firebaseEvent.send(
                        FirebaseAnalyticsCustomEvent.Tap,
                        EnqueteStepEventParams(uiState.steps[uiState.currentStep], 0)
                    )
                }
                onEndEnquete()
            }
            else -> {
                val current = viewModel.uiState as? UiState.Success
                if (current != null) {
                    // Hides the finish dialog first; copy keeps the step and selections. uiState
                    // is read again below, so the event is built from the updated state.
                    viewModel.uiState = current.copy(showFinishDialog = false)
                }
                val uiState = viewModel.uiState as? UiState.Success
                if (uiState != null) {
                    viewModel.analyticsEnquete.firebaseEvent.send(
                        FirebaseAnalyticsCustomEvent.Tap,
                        EnqueteStepEventParams(uiState.steps[uiState.currentStep], 1)
                    )
                }
                onEndEnquete()
            }
        }
    }
}
