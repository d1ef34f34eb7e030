package com.lanretix.smartpass.ui.home.pppd

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * One preview case, pairing a Success state with the jack-background flag.
 */
internal data class PreviewPontaPassPremiumDeal(
    val pontaPassPremiumDealState: TabOsusumeViewModel.PontaPassPremiumDealState.Success,
    val isJackBackgroundEnable: Boolean,
)
