/*
 * Routes a dialog's dismissal to one of thirteen static handlers, chosen by the type set at
 * construction. The handlers sit in ChargeActivity, AuPayFragment, AuPayFragment$setRetryObject$1,
 * ScanFragment, PaymentServiceFragment and PaymentServiceFragment$setRetryObject$1. Unlike the
 * other dispatchers here, it holds no activity or fragment, so each handler receives only the
 * dismissed DialogInterface.
 */
package jp.bravovel.aupay.ui.charge;

import android.content.DialogInterface;

import jp.bravovel.aupay.ui.home.AuPayFragment;
import jp.bravovel.aupay.ui.home.AuPayFragment$setRetryObject$1;
import jp.bravovel.aupay.ui.home.ScanFragment;
import jp.bravovel.aupay.ui.paymentservice.PaymentServiceFragment;
import jp.bravovel.aupay.ui.paymentservice.PaymentServiceFragment$setRetryObject$1;

public final class ChargeDismissListener implements DialogInterface.OnDismissListener {
    public final int type;

    public ChargeDismissListener(int i) {
        this.type = i;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // The types are grouped by owner. Type 0 goes to ChargeActivity, and 1 to 5 go to
        // AuPayFragment and its setRetryObject class. Types 6 to 8 go to ScanFragment, while 9 to
        // 11 and every other value go to PaymentServiceFragment and its setRetryObject class.
        switch (this.type) {
            case 0:
                ChargeActivity.onLogoutDialogDismissed(dialogInterface);
                return;
            case 1:
                AuPayFragment.onTransitionDialogDismiss(dialogInterface);
                return;
            case 2:
                AuPayFragment.forwardRegisterRefreshDismiss(dialogInterface);
                return;
            case 3:
                AuPayFragment.onForceLogoutDialogDismiss(dialogInterface);
                return;
            case 4:
                AuPayFragment.onDialogDismissed(dialogInterface);
                return;
            case 5:
                AuPayFragment$setRetryObject$1.onLogoutDialogDismissed(dialogInterface);
                return;
            case 6:
                ScanFragment.onReadErrorDialogDismiss(dialogInterface);
                return;
            case 7:
                ScanFragment.onReadErrorDismiss(dialogInterface);
                return;
            case 8:
                ScanFragment.onReadDialogDismiss(dialogInterface);
                return;
            case 9:
                PaymentServiceFragment.onQrReadErrorDismissed(dialogInterface);
                return;
            case 10:
                PaymentServiceFragment.onRetryInfoDialogDismissed(dialogInterface);
                return;
            case 11:
                PaymentServiceFragment.onLogoutDialogDismissed(dialogInterface);
                return;
            // Covers type 12 and every other unlisted value, negative ones included.
            default:
                PaymentServiceFragment$setRetryObject$1.onRetryLogoutDialogDismissed(dialogInterface);
                return;
        }
    }
}
