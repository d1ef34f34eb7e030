/*
 * Hides a home anshin entry by unwrapping the id to its value and passing that to the view model's
 * anshin manager.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeAnshinDataId
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class HomeAnshinHideReference(private val viewModel: TabOsusumeViewModel) :
    Function1<HomeAnshinDataId, Unit> {
    override fun invoke(id: HomeAnshinDataId) {
        viewModel.homeAnshinManager.hide(id.value)
    }
}
