/*
 * Turns a tap on a course in the course-selection screen into a UI action plus a Tap analytics
 * event, choosing both by the kind fixed at construction. Kinds 0 and 1 push the course detail
 * fragment for the current shelf and differ only in which CouponCourseEventLambda kind they
 * report. Any other kind writes a confirmation dialog into the select view model's UI state.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.WeeklyLawson
import kotlinx.coroutines.flow.update

/**
 * コース選択画面のコースに対するコールバック（TabPickableCouponSelectFragment）。
 *
 * kind 0 → コース詳細へ遷移（コース詳細 遷移イベント）
 * kind 1 → コース詳細へ遷移（詳細を見るイベント）
 * それ以外 → コース設定確認ポップアップ 表示
 */
internal class CouponCourseClickHandler(
    private val fragment: TabPickableCouponSelectFragment,
    private val kind: Int,
) : (WeeklyLawson.WeeklyLawsonCourse) -> Unit {
    override fun invoke(course: WeeklyLawson.WeeklyLawsonCourse) {
        when (kind) {
            0 -> {
                // When pickableInfo is null no fragment is pushed, but the Tap event below is
                // still sent.
                fragment.viewModel.pickableInfo
                    ?.let { info -> fragment.pushFragment(TabPickableCouponDetailFragment.newInstance(info.shelfId, course.courseId)) }
                // Handler kind 0 reports event kind 1 (the action is the bare course id), handler
                // kind 1 reports event kind 2 (the "詳細を見る_" prefix), and every other kind reports
                // event kind 0, so the two numberings are offset by one.
                fragment.viewModel.firebaseEvent.send(
                    FirebaseAnalyticsCustomEvent.Tap,
                    CouponCourseEventLambda(kind = 1, course = course),
                )
            }

            1 -> {
                fragment.viewModel.pickableInfo
                    ?.let { info -> fragment.pushFragment(TabPickableCouponDetailFragment.newInstance(info.shelfId, course.courseId)) }
                fragment.viewModel.firebaseEvent.send(
                    FirebaseAnalyticsCustomEvent.Tap,
                    CouponCourseEventLambda(kind = 2, course = course),
                )
            }

            else -> {
                // Only the dialog field changes: Confirm(false) carries the course id, title and
                // active image into the state, and every other field is copied from prev.
                fragment.viewModel.uiStateFlow.update { prev ->
                    prev.copy(
                        dialog = PickableCouponSelectViewModel.UiState.Dialog(PickableCouponDialogType.Confirm(false), course.courseId, course.title, course.images.activeImage),
                    )
                }
                fragment.viewModel.firebaseEvent.send(
                    FirebaseAnalyticsCustomEvent.Tap,
                    CouponCourseEventLambda(kind = 0, course = course),
                )
            }
        }
    }
}
