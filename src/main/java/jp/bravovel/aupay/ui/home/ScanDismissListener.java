/*
 * Routes dialog dismissal to one of three handlers that act on a ScanFragment, chosen by an index
 * fixed at construction.
 */
package jp.bravovel.aupay.ui.home;

import android.content.DialogInterface;

public final class ScanDismissListener implements DialogInterface.OnDismissListener {
    // Selects which dismiss handler is invoked.
    public final int caseIndex;
    public final ScanFragment fragment;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        switch (this.caseIndex) {
            case 0:
                ScanFragment.onRetryInfoDismiss(this.fragment, dialog);
                return;
            case 1:
                ScanFragment.onLogoutDialogDismiss(this.fragment, dialog);
                return;
            default:
                // Any index other than 0 or 1 calls a handler on ScanFragment$setRetryObject$1
                // rather than on ScanFragment itself, still passing the stored fragment.
                ScanFragment$setRetryObject$1.onRetryDialogDismiss(this.fragment, dialog);
                return;
        }
    }

    public ScanDismissListener(ScanFragment scanFragment, int i) {
        this.caseIndex = i;
        this.fragment = scanFragment;
    }
}
