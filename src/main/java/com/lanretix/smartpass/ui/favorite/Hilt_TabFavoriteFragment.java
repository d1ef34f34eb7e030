/*
 * Hilt base for TabFavoriteFragment that handles its field injection. On attach it lazily builds
 * one FragmentContextWrapper around the host context, then injects once through the
 * TabFavoriteFragment_GeneratedInjector view of the generated component. getContext returns that
 * wrapper, and the layout inflater is cloned onto another wrapper tied to this fragment, so
 * inflated views reach the fragment's component.
 */
package com.lanretix.smartpass.ui.favorite;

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

public abstract class Hilt_TabFavoriteFragment extends TabBaseFragment {
    /**
     * Built on first use and never reset here, so every later getContext call returns the same
     * object.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper9;
    /**
     * Holds the result of isFragmentGetContextFixDisabled for the attach context; while false,
     * getContext on a detached fragment returns null.
     */
    public boolean contextFixEnabled;
    /**
     * Set before the injector call, so a later onAttach through either overload skips injection.
     */
    public boolean injected9 = false;

    public final void initContextWrapper8() {
        if (contextWrapper9 == null) {
            contextWrapper9 = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if (!injected9) {
            injected9 = true;
            ((TabFavoriteFragment_GeneratedInjector) generatedComponent()).injectFragment((TabFavoriteFragment) this);
        }
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !contextFixEnabled) {
            return null;
        }
        initContextWrapper8();
        return contextWrapper9;
    }

    @CallSuper
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper8();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @CallSuper
    @MainThread
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // On a repeat attach, the existing wrapper's activity must be this activity, or checkState
        // throws IllegalStateException with this message.
        Preconditions.checkState(contextWrapper9 == null || FragmentComponentManager.findActivity(contextWrapper9) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper8();
        inject();
    }
}
