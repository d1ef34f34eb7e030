/*
 * Supplies TabServiceListFragment with a Hilt context wrapper and injects it once from the
 * fragment component. Each onAttach overload runs super first, then builds the wrapper if it is
 * absent, then injects, so injection finds the wrapper in place. getContext hands out the kept
 * wrapper, and onGetLayoutInflater clones the inflater with a new one. Neither contextWrapper15
 * nor injected18 is reset once set.
 */
package com.lanretix.smartpass.ui.services;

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

public abstract class Hilt_TabServiceListFragment extends TabBaseFragment {
    /**
     * Created on the first ensureContextWrapper call and kept. While the base context is null and
     * the flag is still false, getContext returns null instead of creating it.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper15;

    public boolean fragmentContextFixed;

    public boolean injected18 = false;

    public final void ensureContextWrapper() {
        if (contextWrapper15 == null) {
            Context contextFromSuper = super.getContext();
            contextWrapper15 = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(contextFromSuper, this);
            fragmentContextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(
                    super.getContext());
        }
    }

    @Override
    public final void inject() {
        // Prevents a second injection when both attach callbacks fire for the same attach.
        if (!injected18) {
            injected18 = true;
            ((TabServiceListFragment_GeneratedInjector) generatedComponent()).injectTabServiceListFragment(((TabServiceListFragment) this));
        }
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !fragmentContextFixed) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper15;
    }

    @Override
    @CallSuper
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get a context that wraps the inflater's own context,
        // separate from contextWrapper15.
        return inflater.cloneInContext(
                (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @CallSuper
    @Override
    @MainThread()
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper15;
        // Re-attaching to another activity fails here; otherwise the wrapper built for the first
        // activity would be reused.
        Preconditions.checkState(wrapper == null
                        || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
