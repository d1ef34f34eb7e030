/*
 * Runs one of two callbacks chosen by mode, with target and payload kept as Any and cast inside
 * invoke. Because of that, types that do not match the mode fail only when the callback runs, not
 * when it is built.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.FrameId
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModelOld
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

// Mode 0 restores a coupon removed from favorites; any other mode handles an ad URL click
class ResultHandler(private val mode: Int, private val target: Any, private val payload: Any) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (mode) {
            // The result argument is not used; the coupons to restore come from the payload
            // event's content and go back to the fragment's view model.
            0 -> {
                val selected = target as TabFavoriteFragmentOld
                selected.analytics.tap.sendButtonTap(selected.context, "トースト_元に戻す", null, "クーポンをお気に入りから削除しました")
                val event = payload as TabFavoriteViewModelOld.UiEvent.DeleteFavoriteCoupon.Success
                val cartCombinations = selected.viewModel
                val coupons = event.content
                cartCombinations.recoveryFavoriteCoupon(coupons)
            }
            else -> {
                // The result must be a String; null or any other type fails this cast.
                val result = result as String
                val selected = target as TabOsusumeViewModel
                val payload = payload as TabOsusumeEventCallback
                // Counts the ad click, then forwards the url.
                ClickThrottle.throttleClick {
                    selected.incrementClickCount(FrameId.EntertainmentSpecial)
                    payload.invoke(result)
                }
            }
        }

    }
}
