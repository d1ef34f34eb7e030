/*
 * Tap handler for a my-page panel: variant 0 routes a variant-1 copy through
 * ClickThrottle.throttleClick, and variant 1 does the work by logging a tap event, opening the
 * panel url and logging an A/B tap. Each of these steps needs a non-null model, so with a null
 * model variant 1 does nothing.
 */
package com.lanretix.smartpass.ui.mypage

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

class PanelClickLambda(
    private val model: TabMyPageViewModel?,
    private val panel: TabMyPageViewModel.Panel,
    private val variant: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (variant) {
            0 -> ClickThrottle.throttleClick(PanelClickLambda(model, panel, 1))
            else -> {
                model?.let { viewModel ->
                    viewModel.analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                        screenName = "マイページ"
                        eventCategory = "マイページ"
                        eventLabel = panel.functionType.logLabel
                    }
                }
                // Panels without a url still send the tap event but open nothing.
                panel.url?.takeIf { it.isNotEmpty() }?.let { link ->
                    model?.openUrl(link)
                }
                // The A/B tap, labelled with panel.text, is logged only when a manager exists and
                // reports itself enabled.
                model?.weatherNaviPanelAbTestManager?.let { abTestManager ->
                    if (abTestManager.isEnabled()) {
                        abTestManager.eventLogger.logEvent(FirebaseAnalyticsCustomEvent.AbTestTap) {
                            eventLabel = panel.text
                        }
                    }
                }
            }
        }
    }
}
