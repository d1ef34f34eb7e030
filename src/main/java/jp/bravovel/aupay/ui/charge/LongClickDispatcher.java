/*
 * Handles long clicks for three screens, chosen by type. Type 0 asks ChargeActivity, 1 asks
 * AuPayActivity and any other value asks SettlementFragment. The handler's boolean is returned to
 * the framework, where true marks the long click as consumed.
 */
package jp.bravovel.aupay.ui.charge;

import android.view.View;

import jp.bravovel.aupay.ui.main.AuPayActivity;
import jp.bravovel.aupay.ui.settlement.SettlementFragment;

public final class LongClickDispatcher implements View.OnLongClickListener {
    public final int type;

    public LongClickDispatcher(int i) {
        this.type = i;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.type) {
            case 0:
                return ChargeActivity.alwaysConsumeLongClick(view);
            case 1:
                return AuPayActivity.consumeLongClick(view);
            default:
                return SettlementFragment.consumeLongClick(view);
        }
    }
}
