package com.lanretix.smartpass.ui.mypage

import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import com.lanretix.smartpass.ui.help.HelpLambda

// The index selects which of the my page actions this instance runs.
class MyPageClickAction(
    val viewModel: TabMyPageViewModel?,
    val index: Int
) : Function0<Any> {

    /**
     * Indexes 0 and 1 wrap index 3 and index 2 in the click throttle, so the real work runs as a
     * separate instance.
     */
    override fun invoke(): Any {
        val viewModel = this.viewModel
        // Any index above 4, or below 0, dereferences the view model with !! and throws when it is
        // null.
        return when (index) {
            0 -> {
                ClickThrottle.throttle(MyPageClickAction(viewModel, 3))
                Unit
            }
            1 -> {
                ClickThrottle.throttle(MyPageClickAction(viewModel, 2))
                Unit
            }
            2 -> {
                if (viewModel != null) {
                    // The tap event is sent before the page opens; each step is skipped on its own
                    // when the view model is null.
                    viewModel.analyticsComponent.firebaseEvent
                        .send(FirebaseAnalyticsCustomEvent.Tap, HelpLambda(22))
                }
                if (viewModel != null) {
                    viewModel.openUrl("https://www.point-portal.example/point?medid=app-pass&srcid=android_app&serial=1052")
                }
                Unit
            }
            3 -> {
                if (viewModel != null) {
                    val stateFlow = viewModel.memberCardState
                    val value = stateFlow.value
                    // Only a Success state is replaced; any other member card state makes the
                    // toggle do nothing.
                    if (value is TabMyPageViewModel.MemberCardUiState.Success) {
                        val memberCard = value.memberCard
                        // Toggles the card number visibility and keeps the rest of the card.
                        val visible = !memberCard.isNumberVisible
                        val card = TabMyPageViewModel.MemberCard(memberCard.number, memberCard.barcode, visible)
                        // The new Success keeps the member status, so only the card's visibility
                        // changes for collectors of the flow.
                        stateFlow.value = TabMyPageViewModel.MemberCardUiState.Success(value.memberStatus, card)
                    }
                }
                Unit
            }
            4 -> {
                if (viewModel != null) {
                    viewModel.setExpanded(true)
                }
                Unit
            }
            else -> AnalyticsComponent.getInstance(viewModel!!.context)
        }
    }
}
