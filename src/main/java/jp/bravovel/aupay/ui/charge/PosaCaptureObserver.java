/*
 * Passes LiveData events from the Posa capture flow to seven static PosaCaptureActivity handlers,
 * together with the stored activity. There is one handler for each type from 0 to 5, plus a
 * default. The captured and finished codes arrive as String and the permission dialog flags as
 * Boolean. The camera permission check arrives as a Kotlin Unit, which carries no data and only
 * marks that the event happened.
 */
package jp.bravovel.aupay.ui.charge;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class PosaCaptureObserver implements Observer {
    public final int type;
    public final PosaCaptureActivity activity;

    public PosaCaptureObserver(PosaCaptureActivity posaCaptureActivity, int i) {
        this.type = i;
        this.activity = posaCaptureActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Cases 1 to 4 unbox a Boolean, so a null there throws NullPointerException. String and
        // Unit values are only cast, so a null reaches their handlers.
        switch (this.type) {
            case 0:
                PosaCaptureActivity.onCaptureEvent(this.activity, (String) obj);
                return;
            case 1:
                boolean checkPermissionSetting = (boolean) ((Boolean) obj);
                PosaCaptureActivity.onCheckPermissionSettingDialogEvent(this.activity, checkPermissionSetting);
                return;
            case 2:
                boolean checkIsShown = (boolean) ((Boolean) obj);
                PosaCaptureActivity.onCheckIsShownDialogEvent(this.activity, checkIsShown);
                return;
            case 3:
                boolean showSettingDialog = (boolean) ((Boolean) obj);
                PosaCaptureActivity.onShowPermissionSettingDialogEvent(this.activity, showSettingDialog);
                return;
            case 4:
                boolean showStandardDialog = (boolean) ((Boolean) obj);
                PosaCaptureActivity.onShowPermissionStandardDialogEvent(this.activity, showStandardDialog);
                return;
            case 5:
                PosaCaptureActivity.onCheckEnabledCameraPermissionEvent(this.activity, (Unit) obj);
                return;
            default:
                PosaCaptureActivity.onFinishCaptureCodeEvent(this.activity, (String) obj);
                return;
        }
    }
}
