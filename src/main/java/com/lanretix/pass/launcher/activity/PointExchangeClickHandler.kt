package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.ponta.PontaState

/**
 * Forwards a point exchange tap and its frame to the view model; it has no logic of its own.
 */
internal class PointExchangeClickHandler(private val viewModel:
        TabOsusumeViewModel) : (PontaState.PointExchange,
    HomeTitleSettings.FrameData) -> Unit {
    override fun invoke(p1: PontaState.PointExchange,
        p2: HomeTitleSettings.FrameData) { viewModel.onPointExchangeClicked(p1, p2) }
}
