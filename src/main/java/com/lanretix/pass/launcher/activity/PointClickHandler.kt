/*
 * Wraps the view model's point tap handling as a function value taking a PontaState.Point and its
 * frame, and passes both unchanged to onPointClicked.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.ponta.PontaState

internal class PointClickHandler(private val viewModel:
        TabOsusumeViewModel) : (PontaState.Point,
    HomeTitleSettings.FrameData) -> Unit {
    override fun invoke(point: PontaState.Point,
        frame: HomeTitleSettings.FrameData) { viewModel.onPointClicked(point, frame) }
}
