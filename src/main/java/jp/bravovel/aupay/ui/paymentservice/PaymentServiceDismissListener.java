/*
 * Dispatches dialog dismissal either to a FragmentActivity handler or to a SettlementFragment
 * handler, using an index fixed at construction. The target is held as Object, so the index must
 * match its runtime type; a mismatch throws ClassCastException when the dialog is dismissed.
 */
package jp.bravovel.aupay.ui.paymentservice;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import jp.bravovel.aupay.ui.settlement.SettlementFragment;

public final class PaymentServiceDismissListener implements DialogInterface.OnDismissListener {
    // Selects the handler; the target is cast to the matching activity or fragment type.
    public final int caseIndex;
    public final Object fragment;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        switch (this.caseIndex) {
            case 0:
                PaymentServiceFragment$showQrReadConfirm$1.onCloseDialogDismissed((FragmentActivity) this.fragment, dialog);
                return;
            // Every index except 0 casts the target to SettlementFragment.
            default:
                SettlementFragment.onTransitionDialogDismiss((SettlementFragment) this.fragment, dialog);
                return;
        }
    }

    public PaymentServiceDismissListener(Object obj, int i) {
        this.caseIndex = i;
        this.fragment = obj;
    }
}
