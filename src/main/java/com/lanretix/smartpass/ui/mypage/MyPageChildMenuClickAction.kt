/*
 * Handles a tap on one child menu item of the my page screen. An instance with index 0 hands a
 * copy of itself with index 1 to ClickThrottle.throttleClick, and that copy sends a Firebase tap
 * event and then opens the item's URL through the view model.
 */
package com.lanretix.smartpass.ui.mypage

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

class MyPageChildMenuClickAction(
    val viewModel: TabMyPageViewModel?,
    val item: TabMyPageViewModel.ChildrenMenuItem,
    val index: Int
) : Function0<Unit> {

    override fun invoke() {
        val viewModel = this.viewModel
        val item = this.item
        when (index) {
            // Index 0 runs the click through the throttle, index 1 performs it.
            0 -> ClickThrottle.throttleClick(MyPageChildMenuClickAction(viewModel, item, 1))
            else -> {
                // Any index other than 0 lands here, and a null view model skips both the event
                // and the navigation.
                if (viewModel != null) {
                    val menuName = item.text
                    // Action and label come from the item text; for example, text A gives action A
                    // and label A_遷移.
                    viewModel.analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                        screenName = "マイページ"
                        eventAction = menuName
                        eventLabel = "${menuName}_遷移"
                        eventCategory = "設定"
                    }
                }
                if (viewModel != null) {
                    viewModel.openUrl(item.url)
                }
            }
        }
    }
}
