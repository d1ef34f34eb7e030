/*
 * Routes view clicks to one of two static AuPayFragment handlers, and both receive the stored
 * context and fragment along with the clicked view. Which handler runs is fixed by the constructor
 * overload used, not by an explicit index argument.
 */
package jp.bravovel.aupay.ui.home;

import android.content.Context;
import android.view.View;

public final class AuPayContextClickListener implements View.OnClickListener {
    // Set by the constructor chosen: 0 for (fragment, context), 1 for (context, fragment).
    public final int caseIndex;
    public final Context context;
    public final AuPayFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                AuPayFragment.forwardVariableIconAreaClick(this.context, this.fragment, view);
                return;
            default:
                AuPayFragment.onVariableIconAreaButtonWithContextClick(this.context, this.fragment, view);
                return;
        }
    }

    /**
     * Both constructors take the same two types in swapped order, so swapping the arguments at a
     * call site switches the handler instead of failing to compile.
     */
    public AuPayContextClickListener(AuPayFragment auPayFragment, Context context) {
        this.caseIndex = 0;
        this.fragment = auPayFragment;
        this.context = context;
    }

    public AuPayContextClickListener(Context context, AuPayFragment auPayFragment) {
        this.caseIndex = 1;
        this.context = context;
        this.fragment = auPayFragment;
    }
}
