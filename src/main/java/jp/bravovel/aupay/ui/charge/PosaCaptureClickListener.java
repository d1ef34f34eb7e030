/*
 * Forwards clicks on PosaCaptureActivity views by type. Type 0 calls onGuideClick and every other
 * value calls onAwcCardClick. Each call passes the stored activity and the clicked view, so the
 * static handlers act on that instance.
 */
package jp.bravovel.aupay.ui.charge;

import android.view.View;

public final class PosaCaptureClickListener implements View.OnClickListener {
    public final int type;
    public final PosaCaptureActivity activity;

    public PosaCaptureClickListener(PosaCaptureActivity posaCaptureActivity, int i) {
        this.type = i;
        this.activity = posaCaptureActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PosaCaptureActivity.onGuideClick(this.activity, view);
                return;
            default:
                PosaCaptureActivity.onAwcCardClick(this.activity, view);
                return;
        }
    }
}
