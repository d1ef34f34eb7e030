package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * A page change of the rotation banner: while the banner is paused, the page shown is remembered.
 */
internal class BannerIndexHandler(
    private val viewModel: TabOsusumeViewModel,
) : (IndexedValue<Banner>) -> Unit {
    override fun invoke(indexedValue: IndexedValue<Banner>) {
        if (!viewModel.appPreferences.isRotationBannerScrollable()) {
            viewModel.appPreferences.setRotationBannerPausedIndex(indexedValue.index)
        }
    }
}
