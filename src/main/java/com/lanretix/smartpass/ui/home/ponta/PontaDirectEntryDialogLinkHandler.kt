/*
 * Handles a link tap in the direct entry dialog by logging an analytics event with the current UI
 * state and label, then closing the fragment with the URL.
 */
package com.lanretix.smartpass.ui.home.ponta

internal class PontaDirectEntryDialogLinkHandler(
    val fragment: PontaDirectEntryDialogFragment,
) : (String, String) -> Unit {
    override fun invoke(url: String, buttonText: String) {
        with(fragment.viewModel) {
            analytics.logEvent(
                PontaDirectEntryDialogAnalytics.LogData.Ct.OnClickLink(
                    uiState.value,
                    buttonText,
                ),
            )
        }
        // Runs after logging, so the event records the state read before the dialog is dismissed.
        fragment.dismissWithResult(url)
    }
}
