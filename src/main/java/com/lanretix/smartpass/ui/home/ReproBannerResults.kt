package com.lanretix.smartpass.ui.home

internal suspend fun reproBannerResults(viewModel: TabOsusumeViewModel, bannerUrls: List<String>): List<BannerResult> {
    // Both flags are read once here, not observed for changes.
    return viewModel.fetchReproBanners(
        bannerUrls,
        viewModel.menuState.value.firstBannerFlag,
        viewModel.menuState.value.secondBannerFlag
    )
}
