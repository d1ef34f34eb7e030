/*
 * Fills in a Firebase Analytics event's parameters from the detail view model, with kind choosing
 * which event is described. Every kind sets the screen name from buildCourseDetailKey on the
 * current pickableInfo, or null when there is none. Kinds other than 0 also set fixed category,
 * action and label text and put lastCourseId in the content label. The values are read when invoke
 * runs, not when the setter is built.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

/**
 * Firebase Analytics 送信時のイベントパラメータを設定するラムダ。
 * kind で設定するカテゴリ・アクション・ラベルを切り替える。
 */
class PickableCouponAnalyticsSetter(val viewModel: PickableCouponDetailViewModel, val kind: Int) : Function1<FirebaseAnalyticsEventParams, Unit> {
    override fun invoke(params: FirebaseAnalyticsEventParams) {
        when (kind) {
            0 -> {
                // Kind 0 sets only the screen name and leaves the other fields as they were.
                params.screenName = viewModel.pickableInfo?.let { PickableCouponDetailViewModel.buildCourseDetailKey(it) }
            }

            1 -> {
                params.screenName = viewModel.pickableInfo?.let { PickableCouponDetailViewModel.buildCourseDetailKey(it) }
                params.eventCategory = "コース設定確認ポップアップ"
                params.eventAction = "確定する"
                params.eventLabel = "コース選択_確定"
                params.contentLabel = viewModel.lastCourseId
            }

            2 -> {
                val pickableInfo = viewModel.pickableInfo
                // Gives the same result as the ?.let form in the other branches, written as an
                // explicit null check. PickableCouponClickAction sends this kind on a tap.
                params.screenName = if (pickableInfo != null) PickableCouponDetailViewModel.buildCourseDetailKey(pickableInfo) else null
                params.eventCategory = "コース詳細"
                params.eventAction = "このコースで確定する"
                params.eventLabel = "コース設定確認ポップアップ_表示"
                params.contentLabel = viewModel.lastCourseId
            }

            3 -> {
                params.screenName = viewModel.pickableInfo?.let { PickableCouponDetailViewModel.buildCourseDetailKey(it) }
                params.eventCategory = "コース詳細"
                params.eventAction = "他のコースを確認する"
                params.eventLabel = "コース選択_遷移"
                params.contentLabel = viewModel.lastCourseId
            }

            else -> {
                params.screenName = viewModel.pickableInfo?.let { PickableCouponDetailViewModel.buildCourseDetailKey(it) }
                params.eventCategory = "コース設定確認ポップアップ"
                params.eventAction = "閉じる"
                params.eventLabel = "コース設定確認ポップアップ_閉じる"
                params.contentLabel = viewModel.lastCourseId
            }
        }
    }
}
