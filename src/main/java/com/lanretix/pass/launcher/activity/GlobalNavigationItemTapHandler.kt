/*
 * Adapts the view model's global navigation tap to a two-argument function, passing the item and
 * its optional bubble straight through; a null bubble is forwarded as is.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.GlobalNavigationBubble
import com.lanretix.smartpass.core.model.GlobalNavigationItem
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class GlobalNavigationItemTapHandler(private val viewModel: TabOsusumeViewModel) :
    Function2<GlobalNavigationItem, GlobalNavigationBubble?, Unit> {
    override fun invoke(item: GlobalNavigationItem, bubble: GlobalNavigationBubble?) {
        viewModel.onGlobalNavigationItemTap(item, bubble)
    }
}
