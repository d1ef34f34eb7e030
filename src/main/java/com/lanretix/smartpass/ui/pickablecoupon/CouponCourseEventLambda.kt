/*
 * Fills the analytics parameters for a course-selection event, choosing the action and label by
 * kind; screen name, category and content label are the same in every branch.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.core.model.WeeklyLawson

/**
 * コース選択画面のアナリティクスのイベントコールバック（返り値なし）。switch kind dispatch。
 *
 * kind 0 → 確定する（コース設定確認ポップアップ 表示）
 * kind 1 → コース詳細 遷移
 * それ以外 → 詳細を見る（コース詳細 遷移）
 */
internal class CouponCourseEventLambda(
    private val course: WeeklyLawson.WeeklyLawsonCourse,
    private val kind: Int,
) : (FirebaseAnalyticsEventParams) -> Unit {
    override fun invoke(params: FirebaseAnalyticsEventParams) {
        when (kind) {
            0 -> {
                params.screenName = "コース選択"
                params.eventCategory = "コース選択"
                // Example: courseId "A1" gives eventAction "確定する_A1", while kind 1 sends just "A1"
                // and the other kinds send "詳細を見る_A1".
                params.eventAction = "確定する_" + course.courseId
                params.eventLabel = "コース設定確認ポップアップ_表示"
                params.contentLabel = course.title
            }

            1 -> {
                params.screenName = "コース選択"
                params.eventCategory = "コース選択"
                params.eventAction = course.courseId
                params.eventLabel = "コース詳細_遷移"
                params.contentLabel = course.title
            }

            else -> {
                params.screenName = "コース選択"
                params.eventCategory = "コース選択"
                // This branch shares eventLabel with kind 1, so only eventAction tells the two
                // detail transitions apart.
                params.eventAction = "詳細を見る_" + course.courseId
                params.eventLabel = "コース詳細_遷移"
                params.contentLabel = course.title
            }
        }
    }
}
