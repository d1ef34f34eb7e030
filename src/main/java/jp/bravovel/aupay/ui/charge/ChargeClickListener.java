/*
 * Sends a view click to one of two ChargeActivity retry handlers, picked by type. Type 0 runs
 * retryChargeView and any other value runs retryLoading; each receives the activity and the
 * clicked view.
 */
package jp.bravovel.aupay.ui.charge;

import android.view.View;

public final class ChargeClickListener implements View.OnClickListener {
    public final int type;
    public final ChargeActivity activity;

    public ChargeClickListener(ChargeActivity chargeActivity, int i) {
        this.type = i;
        this.activity = chargeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ChargeActivity.retryChargeView(this.activity, view);
                return;
            default:
                ChargeActivity.retryLoading(this.activity, view);
                return;
        }
    }
}
