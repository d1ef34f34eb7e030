/*
 * Wraps the view model's boost tap handling as a function value taking a PontaState.Boost and its
 * frame, and passes both unchanged to onBoostClicked.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.ponta.PontaState

internal class BoostClickHandler(private val viewModel:
        TabOsusumeViewModel) : (PontaState.Boost,
    HomeTitleSettings.FrameData) -> Unit {
    override fun invoke(boost: PontaState.Boost,
        frame: HomeTitleSettings.FrameData) { viewModel.onBoostClicked(boost, frame) }
}
