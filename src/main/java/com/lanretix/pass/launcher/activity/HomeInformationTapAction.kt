/*
 * Handles a tap on a home information entry: it logs the tap, then posts a screen transition for
 * that entry's type.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.information.HomeInformationEvent

internal class HomeInformationTapAction(
    private val viewModel: TabOsusumeViewModel,
) : (HomeInformation.Type) -> Unit {
    override fun invoke(type: HomeInformation.Type) {
        // Category, label and action come from the type, so each information type logs under its
        // own names.
        viewModel.homeInformationAnalytics.firebaseEvent.homeInformation.onInformationTap(
            type.logCategoryPrefix,
            type.logItemLabel,
            type.logItemAction,
        )
        viewModel.homeInformationEventState.value =
            HomeInformationEvent.ScreenTransition(type = type)
    }
}
