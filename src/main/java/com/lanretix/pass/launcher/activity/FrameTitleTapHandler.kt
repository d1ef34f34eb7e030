/*
 * Handles a tap on a frame's title by counting the click on the view model and then, only when the
 * title has a link URL, sending a tap event and posting that URL.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.anshin.FrameAnalyticsSender

internal class FrameTitleTapHandler(private val viewModel: TabOsusumeViewModel) :
    Function1<HomeTitleSettings.FrameData, Unit> {
    override fun invoke(it: HomeTitleSettings.FrameData) {
        viewModel.incrementFrameClickCount(it)
        // If the title area, the title or its link is null, only the click count happens: no event
        // is sent and nothing is posted.
        it.titleArea?.title?.linkUrl?.let { url ->
            viewModel.homeAnshinAnalytics.firebaseEvent.send(
                FirebaseAnalyticsCustomEvent.Tap,
                FrameAnalyticsSender(
                    it,
                    0
                )
            )
            // The URL is posted only after the analytics send call returns.
            viewModel.postUrl(url)
        }
    }
}
