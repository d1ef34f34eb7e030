/*
 * Reacts to a tap on the point gacha entry according to its case. An Error entry logs a tap and
 * posts a Refresh event. A Success entry posts a ShowWebView event carrying its url, logging the
 * tap only for a non-empty url.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.ponta.PontaState

internal class PointGachaHandler(private val viewModel:
        TabOsusumeViewModel) : (PontaState.PointGacha,
    HomeTitleSettings.FrameData) -> Unit {
    override fun invoke(pointGacha: PontaState.PointGacha,
        frame: HomeTitleSettings.FrameData) { when (pointGacha) {
            is PontaState.PointGacha.Error -> {
                // Error taps are logged with a different label from successful ones, so the two
                // can be told apart in analytics.
                viewModel.pontaShelfAnalytics.sendTapEvent("\u66f4\u65b0", "\u6bce\u65e5\u30ac\u30c1\u30e3", frame)
                // Posting Refresh lets the view model reload the Ponta state instead of opening
                // anything.
                viewModel.pontaStateEventState.value = TabOsusumeViewModel.PontaStateEvent.Refresh
            }
            is PontaState.PointGacha.Success -> {
                // The tap is only logged when there is a page to open
                if (pointGacha.url.isNotEmpty()) {
                    viewModel.pontaShelfAnalytics.sendTapEvent("\u6bce\u65e5\u30ac\u30c1\u30e3_\u9077\u79fb", "\u6bce\u65e5\u30ac\u30c1\u30e3", frame)
                }
                // The url is passed through exactly as the Success entry holds it.
                viewModel.pontaStateEventState.value = TabOsusumeViewModel.PontaStateEvent.ShowWebView(pointGacha.url)
            }
        } }
}
