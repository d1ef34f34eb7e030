/*
 * Base fragment that lazily builds a FragmentContextWrapper and injects members once when
 * attached. Both onAttach overloads build the wrapper and then inject, and the injected flag stops
 * the second call from repeating the work. getContext and the layout inflater expose the wrapper
 * rather than the raw context.
 */
package com.lanretix.smartpass.ui.purpose;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.lanretix.pass.launcher.activity.WebViewFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_TabByPurposeTopFragment extends WebViewFragment {
    /**
     * Created by initContextWrapper and never reset in this class.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    public boolean contextFixApplied;
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // Without an attached context, only hand out the wrapper when the context fix allows it.
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        } else {
            initContextWrapper();
            return contextWrapper;
        }
    }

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
        // Cloning the inflater into a wrapper makes views inflated for this fragment see the
        // wrapper as their context.
        return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    @Override
    @CallSuper
    @MainThread
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if a wrapper already exists and resolves to a different activity than the one now
        // attaching.
        Preconditions.a(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    public final void initContextWrapper() {
        // Built only on the first call, so an attach that happens again keeps the first wrapper.
        if (contextWrapper == null) {
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            // Holds the result of isFragmentGetContextFixDisabled, which getContext reads when no
            // context is attached.
            contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        // The flag is set before the call, so a later attach callback skips injection.
        if (!injected) {
            injected = true;
            ((TabByPurposeTopFragment_GeneratedInjector) generatedComponent()).injectTabByPurposeTopFragment((TabByPurposeTopFragment) this);
        }
    }
}
