/*
 * Forwards observed values to one of ten static ScanFragment handlers, chosen by an index fixed at
 * construction. Boolean and Integer values are unboxed, and the rest are cast to the type each
 * handler takes. The index must agree with what the observed source emits; a mismatch throws
 * ClassCastException only when a value arrives.
 */
package jp.bravovel.aupay.ui.home;

import androidx.lifecycle.Observer;

import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel;
import jp.bravovel.aupay.data.model.QrSettlementInfoModel;
import jp.bravovel.aupay.util.helper.RetryHelper;

import kotlin.Unit;

public final class ScanObserver implements Observer {
    // Selects which ScanFragment handler the observed value is forwarded to.
    public final int caseIndex;
    public final ScanFragment fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.caseIndex) {
            case 0:
                ScanFragment.onClearSetCoupon(this.fragment, (AuPayInfoInquiryModel.CouponSetItem) value);
                return;
            case 1:
                // This case takes kotlin.Unit, so the emission only signals an event, yet the cast
                // still fails if anything else is emitted.
                ScanFragment.onDoNotQrPay(this.fragment, (Unit) value);
                return;
            case 2:
                // A null emission throws NullPointerException during unboxing in cases 2, 4, 5 and
                // 8; the object-typed cases forward null as is.
                boolean booleanValue = ((Boolean) value).booleanValue();
                ScanFragment.showLogoutDialog(this.fragment, booleanValue);
                return;
            case 3:
                ScanFragment.onReceiveUrl(this.fragment, (String) value);
                return;
            case 4:
                boolean booleanValue2 = ((Boolean) value).booleanValue();
                ScanFragment.onShowQrReadDialog(this.fragment, booleanValue2);
                return;
            case 5:
                int intValue = ((Integer) value).intValue();
                ScanFragment.onShowError(this.fragment, intValue);
                return;
            case 6:
                ScanFragment.onSettlementResult(this.fragment, (QrSettlementInfoModel) value);
                return;
            case 7:
                ScanFragment.onShowConfirmDialog(this.fragment, (ReadQrCodeViewModel.ConfirmDialogInfo) value);
                return;
            case 8:
                boolean booleanValue3 = ((Boolean) value).booleanValue();
                ScanFragment.onParentLoading(this.fragment, booleanValue3);
                return;
            default:
                // Any index outside 0 through 8 casts the value to RetryHelper.APIType.
                ScanFragment.handleRetryInfo(this.fragment, (RetryHelper.APIType) value);
                return;
        }
    }

    public ScanObserver(ScanFragment scanFragment, int i) {
        this.caseIndex = i;
        this.fragment = scanFragment;
    }
}
