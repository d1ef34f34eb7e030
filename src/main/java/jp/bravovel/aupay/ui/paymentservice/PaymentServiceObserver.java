/*
 * Forwards observed values to one of seven static PaymentServiceFragment handlers, chosen by an
 * index fixed at construction. Integer and Boolean values are unboxed and the others are cast. The
 * index must agree with the value type the observed source emits; a mismatch shows up only as a
 * ClassCastException when a value arrives.
 */
package jp.bravovel.aupay.ui.paymentservice;

import androidx.lifecycle.Observer;

import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel;
import jp.bravovel.aupay.data.model.QrSettlementInfoModel;
import jp.bravovel.aupay.util.helper.RetryHelper;

public final class PaymentServiceObserver implements Observer {
    // Selects which PaymentServiceFragment handler the observed value is forwarded to.
    public final int caseIndex;
    public final PaymentServiceFragment fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.caseIndex) {
            case 0:
                // Error identifiers arrive boxed as Integer; a null emission throws
                // NullPointerException during unboxing, as do nulls in the two Boolean cases.
                int intValue = ((Integer) value).intValue();
                PaymentServiceFragment.onShowErrorEvent(this.fragment, intValue);
                return;
            case 1:
                PaymentServiceFragment.onSettlementEvent(this.fragment, (QrSettlementInfoModel) value);
                return;
            case 2:
                PaymentServiceFragment.onRetryInfoEvent(this.fragment, (RetryHelper.APIType) value);
                return;
            case 3:
                boolean booleanValue = ((Boolean) value).booleanValue();
                PaymentServiceFragment.onShowProgressDialogEvent(this.fragment, booleanValue);
                return;
            case 4:
                PaymentServiceFragment.onClearSetCouponEvent(this.fragment, (AuPayInfoInquiryModel.CouponSetItem) value);
                return;
            case 5:
                boolean booleanValue2 = ((Boolean) value).booleanValue();
                PaymentServiceFragment.onRequestLogoutEvent(this.fragment, booleanValue2);
                return;
            // Any index outside 0 through 5, for instance 6, treats the value as a
            // PaymentServiceViewModel.ConfirmDialogInfo.
            default:
                PaymentServiceFragment.onShowConfirmDialogEvent(this.fragment, (PaymentServiceViewModel.ConfirmDialogInfo) value);
                return;
        }
    }

    public PaymentServiceObserver(PaymentServiceFragment paymentServiceFragment, int i) {
        this.caseIndex = i;
        this.fragment = paymentServiceFragment;
    }
}
