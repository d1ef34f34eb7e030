/*
 * Gives TabSearchFragment a wrapped context and a one-time injection from its fragment component.
 * Both onAttach overloads call super, then ensureContextWrapper, then inject, so the wrapper
 * exists before injection runs. getContext returns that same wrapper, and onGetLayoutInflater
 * clones the inflater around a fresh one. Once set, the wrapper field and the injected flag are
 * never reset for the instance.
 */
package com.lanretix.smartpass.ui.search;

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

public abstract class Hilt_TabSearchFragment extends TabBaseFragment {
    /**
     * Stays null until the first ensureContextWrapper call and is never rebuilt after that, which
     * the check in the Activity overload of onAttach relies on.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper14;

    /**
     * When false, getContext returns null while the base context is null, instead of building and
     * handing out a wrapper.
     */
    public boolean fragmentContextFixed;

    public boolean injected17 = false;

    public final void ensureContextWrapper() {
        if (contextWrapper14 == null) {
            Context contextFromSuper = super.getContext();
            contextWrapper14 = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(contextFromSuper, this);
            fragmentContextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(
                    super.getContext());
        }
    }

    @Override
    public final void inject() {
        // Both onAttach overloads can run for one attach, so the flag turns the second inject call
        // into a no-op.
        if (!injected17) {
            injected17 = true;
            ((TabSearchFragment_GeneratedInjector) generatedComponent()).injectTabSearchFragment(((TabSearchFragment) this));
        }
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !fragmentContextFixed) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper14;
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
        return inflater.cloneInContext(
                (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @CallSuper
    @Override
    @MainThread()
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper14;
        // Throws when the kept wrapper belongs to a different activity, because
        // ensureContextWrapper would not replace it and the old one would be reused.
        Preconditions.checkState(wrapper == null
                        || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
