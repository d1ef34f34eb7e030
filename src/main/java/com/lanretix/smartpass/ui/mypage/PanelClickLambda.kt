package com.lanretix.smartpass.ui.mypage

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import com.lanretix.smartpass.ui.help.EventParamsLambda

class PanelClickLambda(
    private val model: TabMyPageViewModel?,
    private val panel: TabMyPageViewModel.Panel,
    private val variant: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (variant) {
            // Variant 0 does no work itself; it routes a variant-1 copy through ClickThrottle,
            // which performs analytics and navigation.
            0 -> ClickThrottle.instance.throttleClick(PanelClickLambda(model, panel, 1))
            else -> {
                // With a null model, no event is sent, no link opens and no A/B tap is logged.
                model?.let { viewModel ->
                    viewModel.analyticsComponent().firebaseEvent.send(
                        FirebaseAnalyticsCustomEvent.Tap,
                        EventParamsLambda(panel.functionType, 8),
                    )
                }
                // Panels without linkUrl still send the tap event but open nothing.
                panel.linkUrl?.let { link ->
                    model?.openLink(link)
                }
                // The A/B tap is logged only when a manager exists and reports itself enabled.
                model?.weatherNaviPanelAbTestManager?.let { abTestManager ->
                    if (abTestManager.isEnabled()) {
                        abTestManager.eventLogger.log(
                            FirebaseAnalyticsCustomEvent.AbTestTap,
                            androidx.compose.material3.carousel.p(panel.id, panel.title, abTestManager),
                        )
                    }
                }
            }
        }
    }
}
