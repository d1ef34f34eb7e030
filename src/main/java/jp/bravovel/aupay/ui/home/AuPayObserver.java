/*
 * Forwards observed values to the AuPayFragment handler selected by an index, unwrapping boxed
 * primitives before the call. One class serves fifteen handlers, each bound to a different value
 * type, so the index decides both the handler and the cast applied to the incoming Object. The
 * fragment and index are set once in the constructor.
 */
package jp.bravovel.aupay.ui.home;

import androidx.lifecycle.Observer;

import java.util.List;

import jp.bravovel.aupay.data.model.AgreementsModel;
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel;
import jp.bravovel.aupay.util.helper.RetryHelper;

public final class AuPayObserver implements Observer {
    // Selects which AuPayFragment handler the observed value is forwarded to.
    public final int caseIndex;
    public final AuPayFragment fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Indexes 0 through 13 are matched explicitly; any other index, such as 14, treats the
        // value as a ChargeButtonItem.
        switch (this.caseIndex) {
            case 0:
                // Unboxing means a null Boolean emission throws NullPointerException here, before
                // the handler runs; the object-typed cases pass null on to their handler instead.
                boolean booleanValue = ((Boolean) value).booleanValue();
                AuPayFragment.handleAutoChargeAuthEvent(this.fragment, booleanValue);
                return;
            case 1:
                boolean booleanValue2 = ((Boolean) value).booleanValue();
                AuPayFragment.onForceLogoutEvent(this.fragment, booleanValue2);
                return;
            case 2:
                // The point value must arrive as Long; a value emitted as Integer would fail this
                // cast.
                long longValue = ((Long) value).longValue();
                AuPayFragment.onShowPointEvent(this.fragment, longValue);
                return;
            case 3:
                AuPayFragment.forwardErrorEvent(this.fragment, (AuPayViewModel.ErrorData) value);
                return;
            case 4:
                AuPayFragment.handleAgreementsEvent(this.fragment, (AgreementsModel) value);
                return;
            case 5:
                boolean booleanValue3 = ((Boolean) value).booleanValue();
                AuPayFragment.onDisplayAuPayInfoEvent(this.fragment, booleanValue3);
                return;
            case 6:
                AuPayFragment.onShowCouponEvent(this.fragment, (AuPayInfoInquiryModel.CouponSetItem) value);
                return;
            case 7:
                // Case 7 expects Integer while case 2 expects Long, so the emitting side must keep
                // these boxed types distinct.
                int intValue = ((Integer) value).intValue();
                AuPayFragment.onShowBalanceEvent(this.fragment, intValue);
                return;
            case 8:
                AuPayFragment.onNeedRefreshVtktEvent(this.fragment, (RetryHelper.APIType) value);
                return;
            case 9:
                AuPayFragment.forwardShowDialogEvent(this.fragment, (AuPayViewModel.DialogType) value);
                return;
            case 10:
                // The list is passed as a raw List, so its element type is not checked here.
                AuPayFragment.onShowBannerEvent(this.fragment, (List) value);
                return;
            case 11:
                boolean booleanValue4 = ((Boolean) value).booleanValue();
                AuPayFragment.onShowPontaPointIconEvent(this.fragment, booleanValue4);
                return;
            case 12:
                boolean booleanValue5 = ((Boolean) value).booleanValue();
                AuPayFragment.handleLoadingEvent(this.fragment, booleanValue5);
                return;
            case 13:
                AuPayFragment.forwardNotificationSettlementStart(this.fragment, (AuPayInfoInquiryModel) value);
                return;
            default:
                AuPayFragment.onChargeButtonEvent(this.fragment, (AuPayInfoInquiryModel.ChargeButtonItem) value);
                return;
        }
    }

    public AuPayObserver(AuPayFragment auPayFragment, int i) {
        this.caseIndex = i;
        this.fragment = auPayFragment;
    }
}
