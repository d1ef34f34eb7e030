/*
 * Forwards each analytics callback to a new PickableCouponAnalyticsSetter made with the same view
 * model and kind; this class sets no parameters itself.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

/**
 * 詳細画面のアナリティクスのイベントコールバック。kind ごとに送信内容が変わる。
 */
internal class CouponDetailEventLambda(
    private val viewModel: PickableCouponDetailViewModel,
    private val kind: Int,
) : (FirebaseAnalyticsEventParams) -> Unit {
    override fun invoke(params: FirebaseAnalyticsEventParams) {
        PickableCouponAnalyticsSetter(viewModel, kind).invoke(params)
    }
}
