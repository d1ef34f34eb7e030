/*
 * Forwards each global navigation tap, with its item and nullable bubble, unchanged to the view
 * model's tap handler, exactly as the other navigation tap wrapper does.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.GlobalNavigationBubble
import com.lanretix.smartpass.core.model.GlobalNavigationItem
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class GlobalNavigationItemTapReference(private val viewModel: TabOsusumeViewModel) :
    Function2<GlobalNavigationItem, GlobalNavigationBubble?, Unit> {
    override fun invoke(item: GlobalNavigationItem, bubble: GlobalNavigationBubble?) {
        viewModel.onGlobalNavigationItemTap(item, bubble)
    }
}
