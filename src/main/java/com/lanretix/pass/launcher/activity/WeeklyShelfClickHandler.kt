/*
 * The login check runs before the premium check, so a logged-out user never reaches the premium
 * gate. Only a logged-in premium user reaches the analytics and navigation code. For both panel
 * types the tap event is sent before navigation starts, with the screen name, the frame key as
 * category, and the shelf ID, plus the course ID for Detail, in the action.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.HomeTitleSettings.FrameData
import com.lanretix.smartpass.core.model.WeeklyLawson.WeeklyLawsonShelf
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.CoursePanel

/**
 * Handles taps on the weekly shelf's pickable coupon panels, by login, premium status and panel
 * type: not logged in goes to the mini-app login, a non-premium user to the premium gate, Select
 * to the shelf's link or the course selection, Detail to the course's detail.
 */
class WeeklyShelfClickHandler(val fragment: TabOsusumeFragment) : (FrameData, WeeklyLawsonShelf, CoursePanel) -> Unit {
    override fun invoke(data: FrameData, shelf: WeeklyLawsonShelf, panel: CoursePanel) {
        if (fragment.isNoLogin) {
            fragment.openMiniAppUrl(null)
            return
        }
        if (!AppRepository.isPremium()) {
            fragment.openUrl(PREMIUM_GATE_URL, false, TabOsusumeFragment.SCREEN_NAME)
            return
        }
        // Only users who pass both checks log analytics, so gated taps produce no Tap event.
        val analytics = fragment.viewModel.weeklyAnalytics
        when (panel) {
            CoursePanel.Select -> {
                analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                    screenName = TabOsusumeFragment.SCREEN_NAME
                    eventCategory = data.frameKey
                    // A shelf ID of A1 gives the action 選べるクーポン_A1.
                    eventAction = "選べるクーポン_${shelf.shelfId}"
                    eventLabel = "選択_遷移"
                }
                val linkUrl = shelf.linkUrl
                // A null or empty link falls back to the in-app selection screen, which is opened
                // with the flag true.
                if (!linkUrl.isNullOrEmpty()) {
                    fragment.openUrl(linkUrl, false, TabOsusumeFragment.SCREEN_NAME)
                } else {
                    fragment.runWithActivity { it.openPickableCouponSelect(shelf.shelfId, true) }
                }
            }

            is CoursePanel.Detail -> {
                val course = panel.course
                analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                    screenName = TabOsusumeFragment.SCREEN_NAME
                    eventCategory = data.frameKey
                    // Shelf A1 with course C2 gives the action 選べるクーポン_A1_C2.
                    eventAction = "選べるクーポン_${shelf.shelfId}_${course.courseId}"
                    eventLabel = "詳細_遷移"
                }
                // The detail screen is opened with the flag false, unlike the selection screen
                // above.
                fragment.runWithActivity { it.openPickableCouponDetail(shelf.shelfId, course.courseId, false) }
            }
        }
    }

    /**
     * Holds the fixed URL opened for users who are not premium.
     */
    private companion object {
        const val PREMIUM_GATE_URL =
            "https://portal.example/gate/allocate/?ru=aHR0cHM6Ly9lbnRlcnRhaW5tZW50LnBhc3MuYXVvbmUuanAv"
    }
}
