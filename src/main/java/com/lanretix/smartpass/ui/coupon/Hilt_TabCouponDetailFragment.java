/*
 * Hilt base for TabCouponDetailFragment that wraps the host context and performs injection on
 * attach. Both onAttach overloads run ensureContextWrapper and then inject, so the
 * FragmentContextWrapper exists before the generated component injects the fragment. getContext
 * hands out that wrapper instead of the raw context, creating it lazily, and onGetLayoutInflater
 * clones the inflater onto a wrapper as well. The state shared across these calls is the wrapper,
 * the fix flag read when it was made, and the one-time injection flag.
 */
package com.lanretix.smartpass.ui.coupon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.lanretix.pass.launcher.activity.TabBaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_TabCouponDetailFragment extends TabBaseFragment {
    /**
     * Set together with the wrapper from FragmentGetContextFix; when true, getContext keeps
     * returning the wrapper after the base context is gone.
     */
    public boolean contextFixed8;
    public ViewComponentManager.FragmentContextWrapper contextWrapper8;
    public boolean injected8 = false;

    /**
     * Creates the wrapper only once; later calls, including those from getContext, reuse the first
     * one.
     */
    public final void ensureContextWrapper() {
        boolean missingWrapper = this.contextWrapper8 == null;
        if (missingWrapper) {
            Context context = super.getContext();
            ViewComponentManager.FragmentContextWrapper fragmentContextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
            this.contextWrapper8 = fragmentContextWrapper;
            this.contextFixed8 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        // Both onAttach overloads call inject, so this flag limits injection to a single run per
        // instance.
        boolean notInjected = !this.injected8;
        if (notInjected) {
            this.injected8 = true;
            ((TabCouponDetailFragment_GeneratedInjector)this.generatedComponent()).injectFragment((TabCouponDetailFragment) this);
        }
    }

    @Override
    public final Context getContext() {
        // With no base context the result is null, unless the fix-disabled flag was recorded as
        // true.
        if (super.getContext() == null && !this.contextFixed8) {
            return null;
        }
        this.ensureContextWrapper();
        return this.contextWrapper8;
    }

    @Override
    @CallSuper
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContextWrapper();
        this.inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned onto a wrapper so that views it inflates get a context tied to
        // this fragment.
        LayoutInflater layoutInflater2 = layoutInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(layoutInflater, this));
        return layoutInflater2;
    }

    @Override
    @CallSuper
    @MainThread
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper fragmentContextWrapper = this.contextWrapper8;
        // A wrapper left from an earlier attach must belong to the same activity; otherwise
        // checkState throws with the message below.
        boolean sameActivity = fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) == activity;
        String message = "onAttach called multiple times with different Context! Hilt Fragments should not be retained.";
        Preconditions.checkState(sameActivity, message);
        this.ensureContextWrapper();
        this.inject();
    }
}
