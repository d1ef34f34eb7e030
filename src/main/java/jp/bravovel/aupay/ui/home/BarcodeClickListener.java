/*
 * Routes view clicks to one of two static BarcodeFragment handlers, chosen by an index fixed at
 * construction.
 */
package jp.bravovel.aupay.ui.home;

import android.view.View;

public final class BarcodeClickListener implements View.OnClickListener {
    // Selects which BarcodeFragment click handler is invoked.
    public final int caseIndex;
    public final BarcodeFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Index 0 reaches onErrorButtonClick; every other value, including 1 or 5, reaches
        // onCodeAreaClick.
        switch (this.caseIndex) {
            case 0:
                BarcodeFragment.onErrorButtonClick(this.fragment, view);
                return;
            default:
                BarcodeFragment.onCodeAreaClick(this.fragment, view);
                return;
        }
    }

    public BarcodeClickListener(BarcodeFragment barcodeFragment, int i) {
        this.caseIndex = i;
        this.fragment = barcodeFragment;
    }
}
