package com.lanretix.smartpass.ui.pickablecoupon

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

/**
 * アナリティクスのイベントコールバック（返り値なし）。
 *
 * kind 0 → コース設定確認ポップアップ 閉じる
 * kind 1 → コース設定確認ポップアップ 確定する
 * それ以外 → コース詳細 つかう（クーポン詳細 遷移）
 */
internal class CouponDialogEventLambda(
    private val kind: Int,
    private val shelf: Any?,
    private val couponLabel: Any?,
) : (FirebaseAnalyticsEventParams) -> Unit {
    override fun invoke(params: FirebaseAnalyticsEventParams) {
        // shelf must be a String and couponLabel a String or null (a course without a title) for
        // kinds 0 and 1, and the detail view model and its coupon otherwise; another type throws
        // ClassCastException.
        when (kind) {
            0 -> {
                params.screenName = "コース選択"
                params.eventCategory = "コース設定確認ポップアップ_${shelf as String}"
                params.eventAction = "閉じる"
                params.eventLabel = "コース設定確認ポップアップ_閉じる"
                params.contentLabel = couponLabel as String?
            }

            1 -> {
                params.screenName = "コース選択"
                params.eventCategory = "コース設定確認ポップアップ_${shelf as String}"
                params.eventAction = "確定する"
                params.eventLabel = "コース選択_確定"
                params.contentLabel = couponLabel as String?
            }

            else -> {
                val viewModel = shelf as PickableCouponDetailViewModel
                val coupon = couponLabel as PickableCouponDetailViewModel.UiState.Coupon
                // Left null when pickableInfo is null.
                params.screenName = viewModel.pickableInfo?.let { PickableCouponDetailViewModel.buildCourseDetailKey(it) }
                params.eventCategory = "コース詳細"
                // A null or empty couponId gives plain つかう; couponId X9 gives X9_つかう.
                params.eventAction = if (coupon.id.isNullOrEmpty()) {
                    "つかう"
                } else {
                    buildString { append(coupon.id); append("_つかう") }
                }
                params.eventLabel = "クーポン詳細_遷移"
            }
        }
    }
}
