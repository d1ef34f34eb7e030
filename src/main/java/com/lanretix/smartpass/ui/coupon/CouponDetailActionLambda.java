/*
 * Zero-argument click handlers for the coupon detail screen, where caseIndex picks the action run
 * against a shared TabCouponDetailViewModel. Most cases read the view model's screen-type and
 * UI-state flows, send a Firebase Tap event built from them, and then act: toggle a favorite,
 * issue a coupon, reload, track taps, emit the au PAY open event, clear the barcode card, queue a
 * UiEvent or set a dialog. Cases 12, 17 and 19 only pass a new instance with index 14, 18 or 0 to
 * ClickThrottle, so their real work runs through the throttle. Every path returns Unit.
 */
package com.lanretix.smartpass.ui.coupon;

import com.lanretix.pass.launcher.coupon.CouponComponent;
import com.lanretix.pass.launcher.app.analytics.firebase.ContentSemanticsLambda;
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent;
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams;
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class CouponDetailActionLambda implements Function0 {
    /**
     * Selects the branch in invoke: values 0 to 23 have their own cases, and any other value
     * reaches default, which reloads exactly like case 23.
     */
    public final int caseIndex;
    /**
     * May be null; each case that uses it checks for null first, and the throttled cases pass it
     * unchecked to a new instance whose own case does the check.
     */
    public final TabCouponDetailViewModel viewModel;

    public CouponDetailActionLambda(TabCouponDetailViewModel viewModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        TabCouponDetailViewModel tabCouponDetailViewModel = this.viewModel;
        switch (this.caseIndex) {
            // Toggles the favorite flag; it needs a coupon id, a Success UI state and a non-null
            // status, and if any is missing it returns without logging or changing anything.
            case 0:
                if (tabCouponDetailViewModel != null) {
                    Number couponId = tabCouponDetailViewModel.getCouponId();
                    if (couponId != null) {
                        long longValue = couponId.longValue();
                        final TabCouponDetailViewModel.UiState value = tabCouponDetailViewModel.getMutableUiState().getValue();
                        if (value instanceof TabCouponDetailViewModel.UiState.Success) {
                            TabCouponDetailViewModel.UiState.Success success = (TabCouponDetailViewModel.UiState.Success) value;
                            TabCouponDetailViewModel.Status status = success.getStatus();
                            if (status != null) {
                                // Read before the toggle so the logged action names the change
                                // about to happen: true logs the removal text, false logs the
                                // registration text.
                                final boolean favorite = status.getFavorite();
                                final TabCouponDetailViewModel.ScreenType value2 = tabCouponDetailViewModel.getScreenType().getValue();
                                tabCouponDetailViewModel.getAnalyticsComponent().getFirebaseEvent().send(FirebaseAnalyticsCustomEvent.Tap, (Function1<FirebaseAnalyticsEventParams, Unit>) params -> {
                                    params.setScreenName(value2.logScreenName(tabCouponDetailViewModel.getCouponId()));
                                    params.setEventCategory(value2.logEventCategory());
                                    params.setEventAction(favorite ? "お気に入り解除" : "お気に入り登録");
                                    return Unit.INSTANCE;
                                });
                                // Only one of the two calls runs; for example favorite true with
                                // coupon id 42 calls removeFromFavorites(42) and returns early.
                                if (favorite) {
                                    tabCouponDetailViewModel.removeFromFavorites(longValue);
                                    return Unit.INSTANCE;
                                }
                                tabCouponDetailViewModel.addToFavorites(longValue);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // The tap is logged before the UI state is checked, so it is sent even when no
                // coupon is then issued.
                if (tabCouponDetailViewModel != null) {
                    final TabCouponDetailViewModel.ScreenType value3 = tabCouponDetailViewModel.getScreenType().getValue();
                    tabCouponDetailViewModel.getAnalyticsComponent().getFirebaseEvent().send(FirebaseAnalyticsCustomEvent.Tap, new CouponAnalyticsLambda(value3, tabCouponDetailViewModel, 0));
                }
                if (tabCouponDetailViewModel != null) {
                    final TabCouponDetailViewModel.UiState value4 = tabCouponDetailViewModel.getMutableUiState().getValue();
                    TabCouponDetailViewModel.UiState.Success success2;
                    if (value4 instanceof TabCouponDetailViewModel.UiState.Success) {
                        success2 = (TabCouponDetailViewModel.UiState.Success) value4;
                    } else {
                        success2 = null;
                    }
                    if (success2 != null) {
                        Number couponId2 = tabCouponDetailViewModel.getCouponId();
                        if (couponId2 != null) {
                            // Receives the same Success snapshot that was checked, together with
                            // the id; a non-Success state or a null id skips the issue.
                            tabCouponDetailViewModel.issueCouponFirst(couponId2.longValue(), success2);
                            return Unit.INSTANCE;
                        }
                    }
                }
                return Unit.INSTANCE;
            // Cases 2 and 8 are identical: they report the tap through the card analytics with the
            // screen name built from the current screen type and coupon id.
            case 2:
                if (tabCouponDetailViewModel != null) {
                    String logScreenName = tabCouponDetailViewModel.getScreenType().getValue().logScreenName(tabCouponDetailViewModel.getCouponId());
                    tabCouponDetailViewModel.getPontaCardAnalytics().trackTap(logScreenName);
                }
                return Unit.INSTANCE;
            // Cases 3 and 9 both call loadPontaCard(true) and do nothing else.
            case 3:
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.loadPontaCard(true);
                }
                return Unit.INSTANCE;
            // Cases 4 and 10 are identical: the tap is tracked first, then the open event is
            // emitted.
            case 4:
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.trackTap();
                }
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.emitOpenAuPayEvent();
                }
                return Unit.INSTANCE;
            // Cases 5, 6, 7, 11, 23 and default all call load(true), so they behave the same.
            case 5:
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.load(true);
                }
                return Unit.INSTANCE;
            case 6:
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.load(true);
                }
                return Unit.INSTANCE;
            case 7:
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.load(true);
                }
                return Unit.INSTANCE;
            case 8:
                if (tabCouponDetailViewModel != null) {
                    String logScreenName2 = tabCouponDetailViewModel.getScreenType().getValue().logScreenName(tabCouponDetailViewModel.getCouponId());
                    tabCouponDetailViewModel.getPontaCardAnalytics().trackTap(logScreenName2);
                }
                return Unit.INSTANCE;
            case 9:
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.loadPontaCard(true);
                }
                return Unit.INSTANCE;
            case 10:
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.trackTap();
                }
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.emitOpenAuPayEvent();
                }
                return Unit.INSTANCE;
            case 11:
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.load(true);
                }
                return Unit.INSTANCE;
            // Does no work itself: it wraps case 14 in ClickThrottle, which decides whether that
            // action runs; cases 17 and 19 do the same for 18 and 0.
            case 12:
                ClickThrottle.INSTANCE.throttleClick(new CouponDetailActionLambda(tabCouponDetailViewModel, 14));
                return Unit.INSTANCE;
            // Logs with flag false and then clears the barcode card, whereas case 14 logs with
            // flag true and emits the au PAY open event instead of clearing.
            case 13:
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.trackTapWithFlag(false);
                }
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.clearBarcodeCard();
                }
                return Unit.INSTANCE;
            case 14:
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.trackTapWithFlag(true);
                }
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.emitOpenAuPayEvent();
                }
                return Unit.INSTANCE;
            // Cases 15 and 16 only clear the barcode card, without logging.
            case 15:
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.clearBarcodeCard();
                }
                return Unit.INSTANCE;
            case 16:
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.clearBarcodeCard();
                }
                return Unit.INSTANCE;
            case 17:
                ClickThrottle.INSTANCE.throttleClick(new CouponDetailActionLambda(tabCouponDetailViewModel, 18));
                return Unit.INSTANCE;
            // Opens the provider's web page; it needs a Success state with a detail, a provider
            // and a non-null link URL, otherwise nothing is logged or queued.
            case 18:
                if (tabCouponDetailViewModel != null) {
                    final TabCouponDetailViewModel.UiState value5 = tabCouponDetailViewModel.getMutableUiState().getValue();
                    if (value5 instanceof TabCouponDetailViewModel.UiState.Success) {
                        TabCouponDetailViewModel.Detail detail = ((TabCouponDetailViewModel.UiState.Success) value5).getDetail();
                        if (detail != null) {
                            final TabCouponDetailViewModel.Provider provider = detail.getProvider();
                            if (provider != null) {
                                String linkUrl = provider.getLinkUrl();
                                if (linkUrl != null) {
                                    String logScreenName3 = tabCouponDetailViewModel.getScreenType().getValue().logScreenName(tabCouponDetailViewModel.getCouponId());
                                    // The Tap parameters come from a ContentSemanticsLambda built
                                    // with the screen name, the provider title and index 7.
                                    tabCouponDetailViewModel.getAnalyticsComponent().getFirebaseEvent().send(FirebaseAnalyticsCustomEvent.Tap, (Function1) new ContentSemanticsLambda(logScreenName3, provider.getTitle(), 7));
                                    // The events flow holds a list; plus returns a new list with
                                    // ShowWebView at the end, and compareAndSet stores it only if
                                    // no other writer replaced the list since it was read, so
                                    // concurrent events are kept.
                                    MutableStateFlow mutableStateFlow = tabCouponDetailViewModel.getMutableUiEvents();
                                    Object value6;
                                    // Append the event, retrying until the compare-and-set succeeds
                                    while (!mutableStateFlow.compareAndSet(value6 = mutableStateFlow.getValue(), CollectionsKt.plus((Collection) (List) value6, new TabCouponDetailViewModel.UiEvent.ShowWebView(linkUrl)))) {
                                    }
                                    return Unit.INSTANCE;
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            case 19:
                ClickThrottle.INSTANCE.throttleClick(new CouponDetailActionLambda(tabCouponDetailViewModel, 0));
                return Unit.INSTANCE;
            // Logs the tap with CouponAnalyticsLambda index 3, then switches the screen type to
            // COUPON_DETAIL_BARCODE; the screen type is read before the switch, so the log reports
            // the screen being left.
            case 20:
                if (tabCouponDetailViewModel != null) {
                    final TabCouponDetailViewModel.ScreenType value7 = tabCouponDetailViewModel.getScreenType().getValue();
                    tabCouponDetailViewModel.getAnalyticsComponent().getFirebaseEvent().send(FirebaseAnalyticsCustomEvent.Tap, new CouponAnalyticsLambda(value7, tabCouponDetailViewModel, 3));
                }
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.changeScreenType(TabCouponDetailViewModel.ScreenType.COUPON_DETAIL_BARCODE);
                }
                return Unit.INSTANCE;
            // The tap is logged first; queuing GetAuPayCoupon then needs an au PAY coupon id, a
            // Success state and a detail with an au PAY link URL, and it stops silently if any is
            // missing.
            case 21:
                if (tabCouponDetailViewModel != null) {
                    final TabCouponDetailViewModel.ScreenType value8 = tabCouponDetailViewModel.getScreenType().getValue();
                    tabCouponDetailViewModel.getAnalyticsComponent().getFirebaseEvent().send(FirebaseAnalyticsCustomEvent.Tap, new CouponAnalyticsLambda(value8, tabCouponDetailViewModel, 1));
                    CouponComponent.AuPayContent auPayContent = tabCouponDetailViewModel.getAuPayContent();
                    if (auPayContent != null) {
                        String auPayCouponId = auPayContent.getAuPayCouponId();
                        if (auPayCouponId != null) {
                            final TabCouponDetailViewModel.UiState value9 = tabCouponDetailViewModel.getMutableUiState().getValue();
                            if (value9 instanceof TabCouponDetailViewModel.UiState.Success) {
                                TabCouponDetailViewModel.UiState.Success success3 = (TabCouponDetailViewModel.UiState.Success) value9;
                                TabCouponDetailViewModel.Detail detail2 = success3.getDetail();
                                if (detail2 != null && detail2.getAuPayLinkUrl() != null) {
                                    // Same compare-and-set append as case 18, here carrying the
                                    // detail's au PAY link URL and the au PAY coupon id.
                                    MutableStateFlow mutableStateFlow2 = tabCouponDetailViewModel.getMutableUiEvents();
                                    Object value10;
                                    // Append the event, retrying until the compare-and-set succeeds
                                    while (!mutableStateFlow2.compareAndSet(value10 = mutableStateFlow2.getValue(), CollectionsKt.plus((Collection) (List) value10, new TabCouponDetailViewModel.UiEvent.GetAuPayCoupon(detail2.getAuPayLinkUrl(), auPayCouponId)))) {
                                    }
                                    return Unit.INSTANCE;
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            // Logs the tap, then opens the confirmation dialog by storing a copy of the Success
            // state in which only the dialog type changes, to CONFIRM_GOT_AU_PAY_COUPON.
            case 22:
                if (tabCouponDetailViewModel != null) {
                    final TabCouponDetailViewModel.ScreenType value11 = tabCouponDetailViewModel.getScreenType().getValue();
                    tabCouponDetailViewModel.getAnalyticsComponent().getFirebaseEvent().send(FirebaseAnalyticsCustomEvent.Tap, new CouponAnalyticsLambda(value11, tabCouponDetailViewModel, 2));
                    MutableStateFlow<TabCouponDetailViewModel.UiState> mutableStateFlow3 = tabCouponDetailViewModel.getMutableUiState();
                    TabCouponDetailViewModel.UiState value12 = mutableStateFlow3.getValue();
                    // With any non-Success state the dialog is not shown, though the tap has
                    // already been logged.
                    if (value12 instanceof TabCouponDetailViewModel.UiState.Success) {
                        TabCouponDetailViewModel.UiState.Success success4 = (TabCouponDetailViewModel.UiState.Success) value12;
                        mutableStateFlow3.setValue(success4.copy(success4.getDetail(), success4.getStatus(), success4.getCouponBarcodeCard(), success4.getCouponType(), TabCouponDetailViewModel.UiState.Success.DialogType.CONFIRM_GOT_AU_PAY_COUPON, success4.getLwBarcodeUsedMessage(), success4.getAvailableWeeklyCouponCount(), success4.getSelectedWeeklyCouponCount(), success4.getPontaPassBoostBanner()));
                    }
                }
                return Unit.INSTANCE;
            case 23:
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.load(true);
                }
                return Unit.INSTANCE;
            default:
                if (tabCouponDetailViewModel != null) {
                    tabCouponDetailViewModel.load(true);
                }
                return Unit.INSTANCE;
        }
    }
}
