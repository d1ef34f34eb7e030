/*
 * Dispatches one of three Ponta UI callbacks chosen by index, casting the untyped first, second
 * and argument values to what that branch expects. Index 0 starts an entry, 1 reports a card as
 * shown once, and any other index closes the point-not-linked bottom sheet.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.view.View
import androidx.compose.runtime.MutableState
import com.lanretix.smartpass.core.model.PontaPassBoost

class PontaMultiActionHandler(
    val index: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // A value of the wrong type for its index throws ClassCastException at the cast, so
        // callers must pair each index with matching values.
        when (index) {
            0 -> {
                // Entry button in the direct entry dialog
                val buttonText = arg as String
                val fragment = first as PontaDirectEntryDialogFragment
                val viewModel = fragment.viewModel
                val campaignId = second as PontaPassBoost.CampaignId
                viewModel.onClickEntry(campaignId.value, buttonText)
            }
            1 -> {
                // Reports the card as shown only on its first layout
                @Suppress("UNCHECKED_CAST")
                val onetime = second as MutableState<Boolean>
                if (!onetime.value) {
                    // A null view model skips the event, yet the flag is still set below, so that
                    // card is not reported on later layouts either.
                    val viewModel = first as PontaCardViewModel?
                    viewModel?.onEvent(PontaCardViewModel.UiEvent.ShowCard)
                }
                onetime.value = true
            }
            else -> {
                val result = arg as Boolean
                @Suppress("UNCHECKED_CAST")
                val onClosed = first as (Boolean) -> Unit
                val view = second as PontaPointNotLinkedBottomSheetView
                // The callback receives the result before the sheet view is hidden.
                onClosed(result)
                view.visibility = View.GONE
            }
        }
    }
}
