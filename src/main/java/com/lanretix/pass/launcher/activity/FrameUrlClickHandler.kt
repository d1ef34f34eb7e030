/*
 * Handles a URL tap inside a daily frame in a fixed order: it bumps the frame's click count, sends
 * a Tap event through daily analytics with FrameTapParams built from the frame and 1, and then
 * posts the link.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.anshin.FrameTapParams

class FrameUrlClickHandler(
    private val viewModel: TabOsusumeViewModel
) : (HomeTitleSettings.FrameData, String) -> Unit {

    override fun invoke(frameData: HomeTitleSettings.FrameData, link: String) {
        viewModel.incrementFrameClickCount(frameData)

        viewModel.dailyAnalytics.analyticsEvent.send(
            FirebaseAnalyticsCustomEvent.Tap,
            FrameTapParams(frameData, 1)
        )

        viewModel.postUrl(link)
    }
}
