/*
 * Routes LiveData changes to one of five static PrivacyPolicyActivity handlers, chosen by the type
 * given at construction, so one class can serve several observed values. Each instance keeps its
 * type and activity and forwards each new value together with that activity.
 */
package jp.bravovel.aupay.ui.agreement;

import androidx.lifecycle.Observer;

import jp.bravovel.aupay.util.helper.RetryHelper;

public final class PrivacyPolicyObserver implements Observer {
    public final int type;
    public final PrivacyPolicyActivity activity;

    public PrivacyPolicyObserver(PrivacyPolicyActivity privacyPolicyActivity, int i) {
        this.type = i;
        this.activity = privacyPolicyActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Every case except 2 unboxes a Boolean, so a null value there throws NullPointerException
        // and a value of another type throws ClassCastException. Case 2 only casts to APIType, so
        // null passes through.
        switch (this.type) {
            case 0:
                boolean result = (boolean) ((Boolean) obj);
                PrivacyPolicyActivity.onModAgreementsResult(activity, result);
                return;
            case 1:
                boolean loading = (boolean) ((Boolean) obj);
                PrivacyPolicyActivity.onLoadingChanged(activity, loading);
                return;
            case 2:
                PrivacyPolicyActivity.onVtktRefreshRequested(activity, (RetryHelper.APIType) obj);
                return;
            case 3:
                boolean qrStarted = (boolean) ((Boolean) obj);
                PrivacyPolicyActivity.onQrStartResult(activity, qrStarted);
                return;
            // Any type other than 0 to 3 ends up here, including 4 and negative numbers.
            default:
                boolean forceLogout = (boolean) ((Boolean) obj);
                PrivacyPolicyActivity.onForceLogoutRequested(activity, forceLogout);
                return;
        }
    }
}
