/*
 * Dispatches dialog button clicks to handlers on AuPayFragment, AuPayActivity or
 * PaymentServiceFragment, passing on the dialog and the clicked button identifier. The target is
 * stored as Object, so the index and the target type must agree; a mismatch surfaces only as a
 * ClassCastException when a button is pressed.
 */
package jp.bravovel.aupay.ui.home;

import android.content.DialogInterface;

import jp.bravovel.aupay.ui.main.AuPayActivity;
import jp.bravovel.aupay.ui.paymentservice.PaymentServiceFragment;

public final class AuPayDialogClickListener implements DialogInterface.OnClickListener {
    // Selects the handler; the target is cast to the matching fragment or activity type.
    public final int caseIndex;
    public final Object fragment;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Only indexes 0 and 1 are matched; every other value, for instance 2, casts the target to
        // PaymentServiceFragment.
        switch (this.caseIndex) {
            case 0:
                AuPayFragment.onShowDialogButtonClick((AuPayFragment) this.fragment, dialog, which);
                return;
            case 1:
                AuPayActivity.onGachaErrorDialogClick((AuPayActivity) this.fragment, dialog, which);
                return;
            default:
                PaymentServiceFragment.onQrReadErrorOk((PaymentServiceFragment) this.fragment, dialog, which);
                return;
        }
    }

    public AuPayDialogClickListener(Object obj, int i) {
        this.caseIndex = i;
        this.fragment = obj;
    }
}
