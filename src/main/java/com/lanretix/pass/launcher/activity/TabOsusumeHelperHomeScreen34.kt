/*
 * Handles a tap on a frame link. It logs a tap event for the frame, then asks the view model to
 * open the given URL.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.anshin.FrameAnalyticsSender

internal class TabOsusumeHelperHomeScreen34(
    val viewModel: TabOsusumeViewModel,
) : Function2<HomeTitleSettings.FrameData, String, Unit> {
    override fun invoke(frame: HomeTitleSettings.FrameData, url: String) {
        val analytics = viewModel.weeklyAnalytics
        // The event is sent before postUrl, so the tap is recorded even if the later call throws.
        // The 6 is passed to FrameAnalyticsSender as given.
        analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap, FrameAnalyticsSender(frame, 6))
        viewModel.postUrl(url)
    }
}
