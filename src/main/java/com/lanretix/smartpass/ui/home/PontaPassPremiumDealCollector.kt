/*
 * Copies each non-null PontaPassPremiumDealState into the view model's pontaPassPremiumDealState;
 * null emissions are dropped so the current value stays.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.PontaPassPremiumDealState
import kotlinx.coroutines.flow.FlowCollector

internal class PontaPassPremiumDealCollector(private val viewModel: TabOsusumeViewModel) :
    FlowCollector<PontaPassPremiumDealState?> {
    override suspend fun emit(value: PontaPassPremiumDealState?) {
        if (value != null) {
            viewModel.pontaPassPremiumDealState.value = value
        }
    }
}
