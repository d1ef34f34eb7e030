/*
 * Forwards each LiveData value to one of thirteen static ChargeActivity handlers, picked by the
 * type fixed at construction, and passes the activity along. This lets a single Observer class
 * serve every observed value on the charge screen. The value is cast to the type its handler
 * takes. The click and link events take a String, and the logout, progress, error, loading and
 * POSA card flags take a Boolean. handleRefreshVtkt takes an APIType.
 */
package jp.bravovel.aupay.ui.charge;

import androidx.lifecycle.Observer;

import jp.bravovel.aupay.util.helper.RetryHelper;

public final class ChargeActivityObserver implements Observer {
    public final int type;
    public final ChargeActivity activity;

    public ChargeActivityObserver(ChargeActivity chargeActivity, int i) {
        this.type = i;
        this.activity = chargeActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The observed value must match the type the chosen case expects, or a ClassCastException
        // is thrown. A null reaching a Boolean case throws NullPointerException on unboxing. A
        // null String passes through unchanged to its handler.
        switch (this.type) {
            case 0:
                ChargeActivity.onClickSmartLoan(this.activity, (String) obj);
                return;
            case 1:
                ChargeActivity.onClickAuPayCard(this.activity, (String) obj);
                return;
            case 2:
                ChargeActivity.onClickSevenBank(this.activity, (String) obj);
                return;
            case 3:
                boolean forceLogout = (boolean) ((Boolean) obj);
                ChargeActivity.onForceLogout(this.activity, forceLogout);
                return;
            case 4:
                boolean showProgress = (boolean) ((Boolean) obj);
                ChargeActivity.setProgressIndicator(this.activity, showProgress);
                return;
            case 5:
                ChargeActivity.transitionBrowserLink(this.activity, (String) obj);
                return;
            case 6:
                boolean receivedError = (boolean) ((Boolean) obj);
                ChargeActivity.setLayoutOnReceivedError(this.activity, receivedError);
                return;
            case 7:
                boolean loading = (boolean) ((Boolean) obj);
                ChargeActivity.onLoading(this.activity, loading);
                return;
            case 8:
                ChargeActivity.onClickOther(this.activity, (String) obj);
                return;
            case 9:
                ChargeActivity.onClickLawsonBank(this.activity, (String) obj);
                return;
            case 10:
                ChargeActivity.handleRefreshVtkt(this.activity, (RetryHelper.APIType) obj);
                return;
            case 11:
                boolean posaCardClicked = (boolean) ((Boolean) obj);
                ChargeActivity.onClickPosaCard(this.activity, posaCardClicked);
                return;
            // Every type above 11 or below 0 routes here, to startWebViewActivity, with the value
            // cast to String.
            default:
                ChargeActivity.startWebViewActivity(this.activity, (String) obj);
                return;
        }
    }
}
