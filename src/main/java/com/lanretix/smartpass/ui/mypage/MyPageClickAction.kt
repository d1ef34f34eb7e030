/*
 * Runs one of the my page screen's fixed click actions, chosen by index. Indexes 0 and 1 build
 * throttled wrappers around 3 and 2. Index 2 logs a Firebase tap and opens a fixed URL, 3 flips
 * point display on the member card, and 4 calls load(true).
 */
package com.lanretix.smartpass.ui.mypage

import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

// The index selects which of the my page actions this instance runs.
class MyPageClickAction(
    val viewModel: TabMyPageViewModel?,
    val index: Int
) : () -> Unit {

    override fun invoke() {
        val viewModel = this.viewModel
        when (index) {
            0 -> {
                // Index 0 is the throttled form of the point toggle in branch 3.
                ClickThrottle.throttleClick(MyPageClickAction(viewModel, 3))
                Unit
            }
            1 -> {
                // Index 1 is the throttled form of the link in branch 2.
                ClickThrottle.throttleClick(MyPageClickAction(viewModel, 2))
                Unit
            }
            2 -> {
                // The tap event is sent before the URL opens, and both steps are skipped when the
                // view model is null.
                if (viewModel != null) {
                    viewModel.analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                        screenName = "マイページ"
                        eventCategory = "会員証"
                        eventAction = "アロー"
                        eventLabel = "Pontaポータル_遷移"
                    }
                }
                if (viewModel != null) {
                    viewModel.openUrl("https://www.point-portal.example/point?medid=app-pass&srcid=android_app&serial=1052")
                }
                Unit
            }
            3 -> {
                if (viewModel != null) {
                    val stateFlow = viewModel.mutableMemberCardState
                    val value = stateFlow.value
                    // Any state other than Success leaves the flow untouched, so the tap does
                    // nothing.
                    if (value is TabMyPageViewModel.MemberCardUiState.Success) {
                        val memberCard = value.memberCard
                        // Toggles whether the points show and keeps the rest of the card.
                        val card = memberCard.copy(isPointDisplayed = !memberCard.isPointDisplayed)
                        // A new Success object is assigned so the StateFlow sees a value that
                        // differs and emits it; memberStatus is carried over as is.
                        stateFlow.value = TabMyPageViewModel.MemberCardUiState.Success(value.memberStatus, card)
                    }
                }
                Unit
            }
            // Pull to refresh: every section is fetched again.
            4 -> {
                if (viewModel != null) {
                    viewModel.load(true)
                }
                Unit
            }
            else -> {
                // Any other index only calls AnalyticsComponent.getInstance with the view model's
                // context. Unlike the other branches, it requires a non-null view model.
                AnalyticsComponent.getInstance(viewModel!!.context)
            }
        }
    }
}

/** The click handler of one of the screen's fixed actions (see MyPageClickAction's indexes). */
internal fun myPageClickAction(model: TabMyPageViewModel?, clickType: Int): () -> Unit =
    MyPageClickAction(model, clickType)
