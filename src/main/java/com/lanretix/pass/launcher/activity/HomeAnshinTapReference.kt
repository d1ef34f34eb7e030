/*
 * Handles a tap on clickable anshin content: it counts the click against the frame, sends a tap
 * event built from the frame key and the anshin type, then posts the clickable data's URL.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.HomeAnshinData
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class HomeAnshinTapReference(private val viewModel: TabOsusumeViewModel) :
    Function3<HomeTitleSettings.FrameData, HomeAnshinData.Type, HomeAnshinData.ClickableData, Unit> {
    override fun invoke(
        frameData: HomeTitleSettings.FrameData,
        type: HomeAnshinData.Type,
        clickableData: HomeAnshinData.ClickableData
    ) {
        viewModel.incrementFrameClickCount(frameData)
        val homeAnshinAnalytics = viewModel.homeAnshinAnalytics
        // The event fields are filled in the trailing block: the category comes from the frame,
        // while the action and the label both derive from the type's raw value, the label adding a
        // fixed suffix.
        homeAnshinAnalytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            screenName = "ホーム"
            eventCategory = frameData.frameKey
            eventAction = type.rawValue
            eventLabel = "${type.rawValue}_遷移"
        }
        // The URL is posted after the event, with no null or link check, unlike the title tap.
        viewModel.postUrl(clickableData.url)
    }
}
