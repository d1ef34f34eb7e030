/*
 * Behaves exactly like PointExchangeClickHandler: each call passes the point exchange entry and
 * its frame straight to onPointExchangeClicked, with no checks or side effects here.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.ponta.PontaState

internal class PointExchangeClickHandler2(private val viewModel: TabOsusumeViewModel) : (PontaState.PointExchange, HomeTitleSettings.FrameData) -> Unit {
    override fun invoke(pointExchange: PontaState.PointExchange, frame: HomeTitleSettings.FrameData) {
        viewModel.onPointExchangeClicked(pointExchange, frame)
    }
}
