package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.ponta.PontaState

internal class PointGachaHandler(private val viewModel:
        TabOsusumeViewModel) : (PontaState.PointGacha,
    HomeTitleSettings.FrameData) -> Unit {
    override fun invoke(p1: PontaState.PointGacha,
        p2: HomeTitleSettings.FrameData) { when (p1) {
            is PontaState.PointGacha.Error -> {
                viewModel.pontaShelfAnalytics.sendTapEvent("\u66f4\u65b0", "\u6bce\u65e5\u30ac\u30c1\u30e3", p2)
                viewModel.pontaStateEventState.value = TabOsusumeViewModel.PontaStateEvent.Refresh
            }
            is PontaState.PointGacha.Success -> {
                // The tap is only logged when there is a page to open
                if (p1.url.isNotEmpty()) {
                    viewModel.pontaShelfAnalytics.sendTapEvent("\u6bce\u65e5\u30ac\u30c1\u30e3_\u9077\u79fb", "\u6bce\u65e5\u30ac\u30c1\u30e3", p2)
                }
                // This is set for every Success, whether or not the tap was logged above.
                viewModel.pontaStateEventState.value = TabOsusumeViewModel.PontaStateEvent.ShowWebView(p1.url)
            }
        } }
}
