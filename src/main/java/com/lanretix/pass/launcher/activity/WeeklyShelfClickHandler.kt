package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.HomeTitleSettings.FrameData
import com.lanretix.smartpass.core.model.WeeklyLawson.WeeklyLawsonShelf
import com.lanretix.smartpass.ui.component.LambdaDispatch
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.CoursePanel

/**
 * Handles taps on weekly shelf panels, routing by login, premium status and panel type.
 */
class WeeklyShelfClickHandler(val fragment: TabOsusumeFragment) : Function3<FrameData, WeeklyLawsonShelf, CoursePanel, Unit> {
    override fun invoke(data: FrameData, shelf: WeeklyLawsonShelf, panel: CoursePanel) {
        // Users without login go to the mini app; logged-in non-premium users get the fixed portal
        // URL whatever panel was tapped.
        if (!fragment.isNoLogin) {
            if (!AppRepository.Companion.isPremium()) {
                TabBaseFragment.openUrl(
                    fragment,
                    "https://portal.example/gate/allocate/?ru=aHR0cHM6Ly9lbnRlcnRhaW5tZW50LnBhc3MuYXVvbmUuanAv",
                    false,
                    "ホーム",
                    false,
                    false,
                    false,
                    false,
                    1018
                )
                return
            } else if (panel is CoursePanel.Select) {
                val model = fragment.viewModel
                val analytics = model.weeklyAnalytics
                val event = FirebaseAnalyticsCustomEvent.Tap
                val d2 = LambdaDispatch(11, data, shelf)
                analytics.firebaseEvent.send(event, d2)
                val linkUrl = shelf.linkUrl
                // A non-empty linkUrl takes priority over the coupon select screen; null and empty
                // both fall through.
                if (linkUrl != null && linkUrl.isNotEmpty()) {
                    TabBaseFragment.openUrl(fragment, shelf.linkUrl, false, "ホーム", false, false, false, false, 1018)
                    return
                }
                val activity = fragment.getMainActivity()
                // Without a MainActivity the tap is still logged but nothing opens.
                if (activity != null) {
                    activity.openPickableCouponSelect(shelf.shelfId, true)
                    return
                }
                return
            } else if (panel is CoursePanel.Detail) {
                val model = fragment.viewModel
                val analytics = model.weeklyAnalytics
                val course = panel.course
                val event = FirebaseAnalyticsCustomEvent.Tap
                val d2 = LambdaDispatch(9, data, course)
                analytics.firebaseEvent.send(event, d2)
                val activity = fragment.getMainActivity()
                // Opens the course detail for this shelf and course; without a MainActivity
                // nothing opens after logging.
                if (activity != null) {
                    val shelfId = shelf.shelfId
                    val courseId = panel.course.courseId
                    activity.openPickableCouponDetail(shelfId, courseId, false)
                }
                return
            }
        } else {
            fragment.openMiniAppUrl(null)
            return
        }
        // Reached only for a panel that is neither Select nor Detail.
        throw NoWhenBranchMatchedException()
    }
}
