/*
 * Dispatches dialog button presses for PosaCaptureActivity. Type 0 goes to the camera setting
 * dialog handler and any other type to the capture error handler. Each handler is given the
 * activity, the dialog and the framework's which value, which identifies the pressed button or
 * item.
 */
package jp.bravovel.aupay.ui.charge;

import android.content.DialogInterface;

public final class PosaCaptureDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final PosaCaptureActivity activity;

    public PosaCaptureDialogListener(PosaCaptureActivity posaCaptureActivity, int i) {
        this.type = i;
        this.activity = posaCaptureActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                PosaCaptureActivity.onCameraSettingDialogClick(this.activity, dialogInterface, i);
                return;
            default:
                PosaCaptureActivity.onCaptureErrorDialogOk(this.activity, dialogInterface, i);
                return;
        }
    }
}
