package com.lanretix.smartpass.ui.home.pppd

import com.lanretix.smartpass.core.model.CampaignBanner

/**
 * Tap on a campaign banner of the premium deal frame: the page index and the banner.
 */
typealias PontaPassPremiumDealClickHandler = (index: Int, banner: CampaignBanner) -> Unit
