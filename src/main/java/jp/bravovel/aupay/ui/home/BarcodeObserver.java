/*
 * Forwards observed values to one of seven static BarcodeFragment handlers, chosen by an index
 * fixed at construction, casting or unboxing each value to the type that handler takes. The index
 * must match the type the observed source emits, because the casts are checked only when a value
 * arrives.
 */
package jp.bravovel.aupay.ui.home;

import android.graphics.Bitmap;

import androidx.lifecycle.Observer;

import jp.bravovel.aupay.data.model.QrSettlementInfoModel;

public final class BarcodeObserver implements Observer {
    // Selects which BarcodeFragment handler the observed value is forwarded to.
    public final int caseIndex;
    public final BarcodeFragment fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.caseIndex) {
            case 0:
                // Unboxing a null Boolean here throws NullPointerException; the String and Bitmap
                // cases pass null through unchanged.
                boolean booleanValue = ((Boolean) value).booleanValue();
                BarcodeFragment.onLoadingChanged(this.fragment, booleanValue);
                return;
            case 1:
                boolean booleanValue2 = ((Boolean) value).booleanValue();
                BarcodeFragment.onRemainingTimeOver(this.fragment, booleanValue2);
                return;
            case 2:
                BarcodeFragment.onSettlementChanged(this.fragment, (QrSettlementInfoModel) value);
                return;
            case 3:
                // Cases 3 and 5 both take a String, so swapping those indexes would not fail at
                // runtime but would route the value to the wrong handler.
                BarcodeFragment.onRemainingTimerValChanged(this.fragment, (String) value);
                return;
            case 4:
                BarcodeFragment.onOneTimeBarcodeChanged(this.fragment, (Bitmap) value);
                return;
            case 5:
                BarcodeFragment.onPaySerNoChanged(this.fragment, (String) value);
                return;
            default:
                BarcodeFragment.onOneTimeQrCodeChanged(this.fragment, (Bitmap) value);
                return;
        }
    }

    public BarcodeObserver(BarcodeFragment barcodeFragment, int i) {
        this.caseIndex = i;
        this.fragment = barcodeFragment;
    }
}
