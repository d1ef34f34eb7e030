/*
 * Hilt base class that TabRepairSupportEntryFragment extends. Either onAttach overload makes the
 * context wrapper before injecting. getContext returns that wrapper, and onGetLayoutInflater
 * clones the inflater onto its own wrapper, so views inflated through it resolve through the
 * fragment. The wrapper is built once and kept for later attaches, and the injected flag makes
 * injection happen only once per instance.
 */
package com.lanretix.smartpass.ui.repairsupport;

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

/**
 * Hilt base of TabRepairSupportEntryFragment: wraps the fragment's context and injects it once when
 * attached.
 */
public abstract class Hilt_TabRepairSupportEntryFragment extends TabBaseFragment {
    /**
     * Set on first need and never reset; getContext returns it in place of the host context.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    public boolean contextFixApplied;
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
        // Each call builds a new wrapper around the inflater; it is not the stored contextWrapper.
        return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @MainThread
    @CallSuper
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper left from an earlier attach must belong to this same activity. If it belongs
        // to another, the check fails with the message shown.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Taken once, when the wrapper is built. If false, getContext returns null whenever
            // the fragment has no host context.
            contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final void inject() {
        // The flag is set first, so a second onAttach does not inject again.
        if (!injected) {
            injected = true;
            ((TabRepairSupportEntryFragment_GeneratedInjector) generatedComponent()).injectTabRepairSupportEntryFragment((TabRepairSupportEntryFragment) this);
        }
    }
}
