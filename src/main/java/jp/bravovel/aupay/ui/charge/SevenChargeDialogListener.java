/*
 * Handles dialog button presses for SevenChargeCaptureFragment. Type 0 reaches
 * onCaptureErrorOkClick and any other type reaches onCameraSettingDialogClick. Each receives the
 * stored fragment, the dialog and the which argument naming the pressed button. The order is the
 * reverse of PosaCaptureDialogListener's, so the same type number means different things in the
 * two classes.
 */
package jp.bravovel.aupay.ui.charge;

import android.content.DialogInterface;

public final class SevenChargeDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final SevenChargeCaptureFragment fragment;

    public SevenChargeDialogListener(SevenChargeCaptureFragment sevenChargeCaptureFragment, int i) {
        this.type = i;
        this.fragment = sevenChargeCaptureFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                SevenChargeCaptureFragment.onCaptureErrorOkClick(this.fragment, dialogInterface, i);
                return;
            default:
                SevenChargeCaptureFragment.onCameraSettingDialogClick(this.fragment, dialogInterface, i);
                return;
        }
    }
}
