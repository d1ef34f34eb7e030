/*
 * Hands any shown home item, untyped, to the home impression tracker through a callable object.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class HomeImpressionAction(
    private val viewModel: TabOsusumeViewModel,
) : (Any) -> Unit {
    override fun invoke(item: Any) {
        viewModel.homeImpressionAnalytics.trackImpression(item)
    }
}
