/*
 * Handles taps on the pickable coupon detail screen. Kinds 0 to 2 first send a Tap event built by
 * CouponDetailEventLambda with their own analytics kind, then act on the detail view model or the
 * main activity. The fallback only queues a MoveCouponSelect UI event and sends no analytics.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 詳細画面のクリックコールバック（TabPickableCouponDetailFragment）。
 *
 * kind 0 → タップイベント送信後、クーポンを発行
 * kind 1 → タップイベント送信後、コース選択画面を開く
 * kind 2 → タップイベント送信後、ダイアログを閉じる
 * それ以外 → コース選択への移動イベントを追加
 */
internal class CouponDetailClickHandler(
    private val fragment: TabPickableCouponDetailFragment,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = fragment.viewModel
                // The event is sent before issuing starts, so it is recorded whatever the issue
                // call later does.
                viewModel.firebaseAnalyticsEvent.send(
                    FirebaseAnalyticsCustomEvent.Tap,
                    CouponDetailEventLambda(viewModel, 1),
                )
                // launch returns at once, and issuePickableCoupon runs in viewModelScope, so it
                // outlives this call but is cancelled when the view model is cleared.
                viewModel.viewModelScope.launch { viewModel.issuePickableCoupon() }
            }

            1 -> {
                val viewModel = fragment.viewModel
                viewModel.firebaseAnalyticsEvent.send(
                    FirebaseAnalyticsCustomEvent.Tap,
                    CouponDetailEventLambda(viewModel, 3),
                )
                // Nothing opens when pickableInfo is null or getMainActivity returns null, yet the
                // Tap event above has already been sent.
                fragment.viewModel.pickableInfo
                    ?.let { info -> fragment.getMainActivity()?.openPickableCouponSelect(info.shelfId, false) }
            }

            2 -> {
                val viewModel = fragment.viewModel
                viewModel.firebaseAnalyticsEvent.send(
                    FirebaseAnalyticsCustomEvent.Tap,
                    CouponDetailEventLambda(viewModel, 4),
                )
                // Setting dialogType to null closes whichever dialog was shown, and the rest of
                // the state is copied from prev.
                fragment.viewModel.uiStateFlowMutable.update { prev ->
                    prev.copy(dialogType = null)
                }
            }

            else -> {
                // The event is appended to the existing list, so any events already queued stay in
                // it.
                fragment.viewModel.uiEventsFlowMutable.update { prev ->
                    prev + PickableCouponDetailViewModel.UiEvent.MoveCouponSelect
                }
            }
        }
    }
}
