/*
 * Routes each GetQrFinish state to the settlement fragment. Init asks it to fetch again, Success
 * and Error go to its view model, and Loading shows the loading indicator. Any other state is
 * ignored.
 */
package jp.bravovel.aupay.ui.settlement

import android.view.View

import jp.bravovel.aupay.data.GetQrFinishObserver

import kotlinx.coroutines.flow.FlowCollector

internal class GetQrFinishCollector(
    private val fragment: SettlementFragment,
) : FlowCollector<GetQrFinishObserver.GetQrFinishState> {
    override suspend fun emit(value: GetQrFinishObserver.GetQrFinishState) {
        when (value) {
            is GetQrFinishObserver.GetQrFinishState.Init -> fragment.reGetQrFinish()
            is GetQrFinishObserver.GetQrFinishState.Success -> {
                fragment.viewModel.onSuccessGetQrFinish(value.getQrFinishModel)
            }

            is GetQrFinishObserver.GetQrFinishState.Loading -> {
                // The indicator is turned on only while it is GONE, so repeated Loading emissions
                // don't update it again. INVISIBLE does not count as GONE and is left as it is.
                if (fragment.binding.getQrFinishLoading.visibility == View.GONE) {
                    fragment.updateGetQrFinishLoadingVisibility(true)
                }
            }

            is GetQrFinishObserver.GetQrFinishState.Error -> {
                fragment.viewModel.onFailureGetQrFinish(value.exception)
            }

            else -> {}
        }
    }
}
