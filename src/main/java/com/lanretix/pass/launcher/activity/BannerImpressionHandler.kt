/*
 * Passes each banner impression, as the banner paired with its list index, on to the view model's
 * impression sender.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlin.collections.IndexedValue

internal class BannerImpressionHandler(
    private val viewModel: TabOsusumeViewModel,
) : (IndexedValue<Banner>) -> Unit {
    override fun invoke(indexedValue: IndexedValue<Banner>) {
        viewModel.sendBannerImpression(indexedValue = indexedValue)
    }
}
