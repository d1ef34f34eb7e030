/*
 * Casts its argument according to kind: kinds 0 to 2 expect a course, and any other kind expects
 * analytics parameters and sets only their screen name.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.core.model.WeeklyLawson

/**
 * コース選択画面のコールバック。switch kind dispatch。
 *
 * kind:
 *   0, 1, 2 → コースを受け取るだけで何もしない
 *   それ以外 → アナリティクスの画面名（コース選択）を設定
 */
internal class CouponSelectAnalyticsLambda(private val kind: Int) :
    (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                // A value of any other type throws ClassCastException here; the cast is this
                // branch's only effect.
                value as WeeklyLawson.WeeklyLawsonCourse
            }
            1 -> {
                value as WeeklyLawson.WeeklyLawsonCourse
            }
            2 -> {
                value as WeeklyLawson.WeeklyLawsonCourse
            }
            else -> {
                (value as FirebaseAnalyticsEventParams).run {
                    // Category, action and labels are left as the caller set them.
                    screenName = "コース選択"
                }
            }
        }
    }
}
