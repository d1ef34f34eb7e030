/*
 * Handles a premium deal frame tap whose URL is supplied by the caller: it counts the click, sends
 * a tap event through FrameAnalyticsSender with the frame data, then posts the URL.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.anshin.FrameAnalyticsSender

internal class PontaPassPremiumDealFrameTapHandler(private val viewModel: TabOsusumeViewModel) :
    Function2<HomeTitleSettings.FrameData, String, Unit> {
    override fun invoke(data: HomeTitleSettings.FrameData, s: String) {
        viewModel.incrementFrameClickCount(data)
        viewModel.pontaPassPremiumDealAnalytics.firebaseEvent.send(
            FirebaseAnalyticsCustomEvent.Tap,
            FrameAnalyticsSender(
                data,
                2
            )
        )
        // The caller's string is posted as given, with no check, after the event is sent.
        viewModel.postUrl(s)
    }
}
