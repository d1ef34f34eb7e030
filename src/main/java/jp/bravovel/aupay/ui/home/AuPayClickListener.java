/*
 * Routes view clicks to one of eight static AuPayFragment click handlers, chosen by an index fixed
 * at construction, so one listener class can serve several buttons. Each handler receives the
 * stored fragment and the clicked view, and the listener keeps no other state.
 */
package jp.bravovel.aupay.ui.home;

import android.view.View;

public final class AuPayClickListener implements View.OnClickListener {
    // Selects which AuPayFragment click handler is invoked.
    public final int caseIndex;
    public final AuPayFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Indexes 0 through 6 each map to their own handler; any other value, such as 7 or -1,
        // falls through to onActivityResultClick.
        switch (this.caseIndex) {
            case 0:
                AuPayFragment.forwardTabSettingLambda17(this.fragment, view);
                return;
            case 1:
                AuPayFragment.onTabSettingClick(this.fragment, view);
                return;
            case 2:
                AuPayFragment.onVariableIconAreaButtonClick(this.fragment, view);
                return;
            case 3:
                AuPayFragment.onShowCouponFooterClick(this.fragment, view);
                return;
            case 4:
                AuPayFragment.forwardSetCouponListToggle(this.fragment, view);
                return;
            case 5:
                AuPayFragment.forwardOnViewCreatedLambda7(this.fragment, view);
                return;
            case 6:
                AuPayFragment.onViewCreatedClick(this.fragment, view);
                return;
            default:
                AuPayFragment.onActivityResultClick(this.fragment, view);
                return;
        }
    }

    /**
     * Both fields are final, so a listener's target handler cannot change after creation.
     */
    public AuPayClickListener(AuPayFragment auPayFragment, int i) {
        this.caseIndex = i;
        this.fragment = auPayFragment;
    }
}
