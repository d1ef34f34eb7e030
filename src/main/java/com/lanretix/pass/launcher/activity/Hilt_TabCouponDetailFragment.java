/*
 * Hilt base class for the coupon detail fragment. On attach, it wraps the host context once in a
 * fragment context wrapper and then injects the fragment through the generated injector.
 * getContext and layout inflation then hand out that wrapper. Both attach callbacks follow the
 * same wrap-then-inject order.
 */
package com.lanretix.pass.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_TabCouponDetailFragment extends TabBaseFragment {

    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    // true when Hilt's getContext() fix is disabled
    public boolean contextFixApplied;
    /**
     * Set before the injector runs, so a second attach callback (each one calls inject) injects
     * nothing more.
     */
    public boolean injected = false;

    @Override
    @CallSuper
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get an inflater bound to Hilt's fragment wrapper, not
        // the bare host context.
        return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    @MainThread
    @CallSuper
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper fragmentContextWrapper = contextWrapper;
        Preconditions.a(fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            Context ctx = super.getContext();
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(ctx, this);
            contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Null comes back only when there is no host context and the flag is false; with the flag
        // true, a detached fragment still gets the wrapper.
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        } else {
            initContextWrapper();
            return contextWrapper;
        }
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException unless generatedComponent() implements the injector
            // interface and this object is a TabCouponDetailFragment.
            TabCouponDetailFragment_GeneratedInjector injector =
                    ((TabCouponDetailFragment_GeneratedInjector) generatedComponent());
            TabCouponDetailFragment tabCouponDetailFragment = (TabCouponDetailFragment) this;
            injector.injectFragment(tabCouponDetailFragment);
        }
    }
}
