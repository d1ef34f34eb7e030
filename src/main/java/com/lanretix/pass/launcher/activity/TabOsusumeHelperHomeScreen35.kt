/*
 * Handles a tap on a frame link. It logs a tap event for the frame, then hands the URL to the view
 * model's postUrl.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.anshin.FrameAnalyticsSender

internal class TabOsusumeHelperHomeScreen35(
    val viewModel: TabOsusumeViewModel,
) : Function2<HomeTitleSettings.FrameData, String, Unit> {
    override fun invoke(frame: HomeTitleSettings.FrameData, url: String) {
        val analytics = viewModel.weeklyAnalytics
        // Sending happens before postUrl. This handler differs from the one that passes 6 only in
        // the 5 given to FrameAnalyticsSender.
        analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap, FrameAnalyticsSender(frame, 5))
        viewModel.postUrl(url)
    }
}
