/*
 * Passes any element, typed only as Any, to homeImpressionAnalytics.trackImpression without
 * checking its type.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class ShelfItemImpressionHandler(private val viewModel:
        TabOsusumeViewModel) : (Any) -> Unit {
    override fun invoke(element: Any) {
        viewModel.homeImpressionAnalytics.trackImpression(element)
    }
}
