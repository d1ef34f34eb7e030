/*
 * Handles a tap on the multiple-coupon entry of a frame. It logs a tap event with the item's
 * 1-based position, then runs the callback supplied by the caller.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class TabOsusumeHelperHomeScreen37(
    val viewModel: TabOsusumeViewModel,
    val onTap: () -> Unit,
) : Function2<Int, HomeTitleSettings.FrameData, Unit> {
    override fun invoke(index: Int, frame: HomeTitleSettings.FrameData) {
        val analytics = viewModel.weeklyAnalytics
        analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            screenName = "ホーム"
            eventCategory = frame.frameKey
            eventAction = "複数クーポン"
            eventLabel = "複数クーポン_表示"
            // Index 2 is sent as "3". The string form is what the event field takes.
            contentOrder = (index + 1).toString()
        }
        // onTap runs only after the event is sent and takes no arguments, so any state it needs
        // must be captured where it is created.
        onTap()
    }
}
