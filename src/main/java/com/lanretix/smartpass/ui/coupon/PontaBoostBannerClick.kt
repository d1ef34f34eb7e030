/*
 * Handles a tap on the Ponta boost banner of the coupon detail screen. The first pass hands a
 * fresh copy to ClickThrottle, and that copy logs a Firebase tap and queues a UI event on the view
 * model. A banner with a direct entry queues a dialog for that campaign. Any other banner logs by
 * target status, optionally reports to the A/B test, and queues a web view of the banner URL.
 * Events are appended to the view model's mutableUiEvents list.
 */
package com.lanretix.smartpass.ui.coupon

import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.abtesting.PontaPassBoostEventHandler
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import com.lanretix.smartpass.ui.home.ponta.PontaState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

// Kind 0 throttles the banner tap; other kinds log the tap and emit the matching UI event.
class PontaBoostBannerClick(
    val viewModel: TabCouponDetailViewModel?,
    val boost: PontaState.Boost,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        val boost = this.boost
        val viewModel = this.viewModel
        when (kind) {
            0 -> {
                // The copy has kind 1, so when the throttle runs it, the else branch does the work
                // instead of throttling again.
                ClickThrottle.throttleClick(
                    PontaBoostBannerClick(
                        viewModel,
                        boost,
                        1
                    )
                )
            }

            else -> {
                // With no view model, the tap does nothing.
                if (viewModel != null) {
                    // This cast requires a ShowBanner; any other Boost subtype throws
                    // ClassCastException.
                    val banner = boost as PontaState.Boost.ShowBanner
                    val entry = banner.directEntry
                    val uiEvents: MutableStateFlow<List<TabCouponDetailViewModel.UiEvent>> =
                        viewModel.mutableUiEvents
                    val screenType: StateFlow<TabCouponDetailViewModel.ScreenType> = viewModel.screenType
                    val analyticsComponent: AnalyticsComponent = viewModel.analyticsComponent
                    // Banners with a direct entry open the entry dialog; the others open the banner URL.
                    if (entry != null) {
                        // The screen name is read from the screen type's current value at tap
                        // time.
                        val screenName = screenType.value.logScreenName(viewModel.couponId)
                        analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                            this.screenName = screenName
                            eventCategory = "\u30dd\u30a4\u30f3\u30c8\u9084\u5143UP"
                            eventAction = "\u30dd\u30a4\u30f3\u30c8\u9084\u5143UP_" + banner.bannerData.id
                            eventLabel = "\u30dd\u30a4\u30f3\u30c8\u9084\u5143UP\u30a8\u30f3\u30c8\u30ea\u30fc\u30c0\u30a4\u30a2\u30ed\u30b0_\u8868\u793a"
                        }
                        // update retries its lambda until the compare-and-set succeeds, so events
                        // added concurrently are kept and this one goes at the end.
                        uiEvents.update { events ->
                            events + TabCouponDetailViewModel.UiEvent.ShowDirectEntryDialog(
                                entry.campaignId,
                                entry.viewItem
                            )
                        }
                    } else {
                        val screenName = screenType.value.logScreenName(viewModel.couponId)
                        // The first value of the pair goes to eventCategory and the second to
                        // eventAction, whatever the local names say; CampaignEntry gets its own
                        // pair.
                        val (eventLabel, eventAction) =
                            if (banner.targetStatus == PontaPassBoost.TargetStatus.CampaignEntry) {
                                "\u30dd\u30a4\u30f3\u30c8\u9084\u5143UP_auPAY\u8a34\u6c42" to
                                    "Ponta\u30dd\u30fc\u30bf\u30ebLP_\u9077\u79fb"
                            } else {
                                "\u30dd\u30a4\u30f3\u30c8\u9084\u5143UP" to
                                    "\u30dd\u30a4\u30f3\u30c8\u9084\u5143UPLP_\u9077\u79fb"
                            }
                        analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                            this.screenName = screenName
                            eventCategory = eventLabel
                            this.eventAction = eventAction
                            this.eventLabel = banner.bannerData.id
                        }
                        val bannerId = banner.bannerData.id
                        val abTestManager: PontaPassBoostAbTestManager = viewModel.pontaPassBoostAbTestManager
                        // The A/B test event is sent only while the manager reports isEnabled.
                        if (abTestManager.isEnabled) {
                            // The handler runs first and eventAction is set afterwards, so the
                            // banner-specific action replaces any action the handler set.
                            abTestManager.firebaseEvent.abTest.onPontaPassBoostAbTestCouponTap { params ->
                                PontaPassBoostEventHandler(screenName, abTestManager, 0).invoke(params)
                                params.eventAction = "ポイント還元UP_$bannerId"
                            }
                        }
                        // The web view opens the banner URL; this branch always logs the tap
                        // before queuing it.
                        uiEvents.update { events ->
                            events + TabCouponDetailViewModel.UiEvent.ShowWebView(banner.bannerData.url)
                        }
                    }
                }
            }
        }
    }
}
