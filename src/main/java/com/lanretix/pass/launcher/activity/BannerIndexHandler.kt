package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlin.collections.IndexedValue

private class BannerIndexHandler(
    private val viewModel: TabOsusumeViewModel,
) : (IndexedValue<Banner>) -> Unit {
    override fun invoke(indexedValue: IndexedValue<Banner>) {
        // badgeCount is written only while isWidgetEnabled is false; otherwise the index is
        // dropped.
        if (!viewModel.appPreferences.isWidgetEnabled) {
            viewModel.appPreferences.badgeCount = indexedValue.index
        }
    }
}
