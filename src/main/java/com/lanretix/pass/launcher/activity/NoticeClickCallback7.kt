/*
 * Handles a tap on a limited notice by running the caller-supplied notice callback first, then
 * sending a Firebase Tap event for that notice.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class NoticeClickCallback7(
    private val viewModel: TabOsusumeViewModel,
    private val noticeCallback: (LimitedNotice) -> Unit,
) : (LimitedNotice) -> Unit {
    override fun invoke(notice: LimitedNotice) {
        // The callback runs before the analytics call, so an exception thrown from it stops the
        // Tap event from being sent.
        noticeCallback(notice)
        viewModel.limitedNoticeAnalytics.firebaseEvent.send(
            FirebaseAnalyticsCustomEvent.Tap,
            NoticeTapParams(notice, false, 3),
        )
    }
}
