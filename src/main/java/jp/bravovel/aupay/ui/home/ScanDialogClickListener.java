/*
 * Routes dialog button clicks to ScanFragment's onReadErrorOk or onReadErrorRetry, passing the
 * dialog and the clicked button identifier unchanged.
 */
package jp.bravovel.aupay.ui.home;

import android.content.DialogInterface;

public final class ScanDialogClickListener implements DialogInterface.OnClickListener {
    // Selects which ScanFragment dialog handler is invoked.
    public final int caseIndex;
    public final ScanFragment fragment;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Only index 0 selects onReadErrorOk; any other value, such as 1 or 2, selects
        // onReadErrorRetry.
        switch (this.caseIndex) {
            case 0:
                ScanFragment.onReadErrorOk(this.fragment, dialog, which);
                return;
            default:
                ScanFragment.onReadErrorRetry(this.fragment, dialog, which);
                return;
        }
    }

    public ScanDialogClickListener(ScanFragment scanFragment, int i) {
        this.caseIndex = i;
        this.fragment = scanFragment;
    }
}
