/*
 * Handles a URL tap inside a recommendation frame with the same steps as FrameUrlClickHandler
 * (count, event, postUrl). It sends the Tap event through recommendation analytics instead, with
 * FrameTapParams built from the frame and 4.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.anshin.FrameTapParams

class RecommendationFrameUrlClickHandler(
    private val viewModel: TabOsusumeViewModel
) : (HomeTitleSettings.FrameData, String) -> Unit {

    override fun invoke(frameData: HomeTitleSettings.FrameData, link: String) {
        viewModel.incrementFrameClickCount(frameData)

        viewModel.recommendationAnalytics.firebaseEvent.send(
            FirebaseAnalyticsCustomEvent.Tap,
            FrameTapParams(frameData, 4)
        )

        viewModel.postUrl(link)
    }
}
