/*
 * Delegates to fetchReproBanners with the URLs and both delivery-area flags, read from the current
 * menu state at call time.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.core.model.Banner

internal suspend fun reproBannerResults(viewModel: TabOsusumeViewModel, bannerUrls: List<String>): List<Banner> {
    return viewModel.fetchReproBanners(
        bannerUrls,
        viewModel.menuState.value.isDeliveryArea,
        viewModel.menuState.value.isDeliveryLawsonArea
    )
}
