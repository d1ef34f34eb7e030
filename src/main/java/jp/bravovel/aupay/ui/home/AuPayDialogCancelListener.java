package jp.bravovel.aupay.ui.home;

import android.content.DialogInterface;

import jp.bravovel.aupay.ui.BaseFragment;

/**
 * Dispatches dialog cancellation to either an AuPayFragment or a ScanFragment handler, so one
 * listener class serves both fragment types. The index given at construction decides both the
 * handler and the cast applied to the stored BaseFragment.
 */
public final class AuPayDialogCancelListener implements DialogInterface.OnCancelListener {
    // Selects the handler; the fragment is cast to the matching type.
    public final int caseIndex;
    public final BaseFragment fragment;

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        switch (this.caseIndex) {
            case 0:
                // Pairing index 0 with a fragment that is not an AuPayFragment throws
                // ClassCastException when the dialog is cancelled, not at construction.
                AuPayFragment.onTransitionAppDialogDismiss((AuPayFragment) this.fragment, dialog);
                return;
            default:
                ScanFragment.onMoveUrlDialogCancel((ScanFragment) this.fragment, dialog);
                return;
        }
    }

    public AuPayDialogCancelListener(BaseFragment baseFragment, int i) {
        this.caseIndex = i;
        this.fragment = baseFragment;
    }
}
